<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Unified Communications</title></head>
<body>
<h1>Unified Communications</h1>
<p class="error" data-error="${error}">${error == 'true' ? 'Sign-in failed.' : ''}</p>
<a href="${pageContext.request.contextPath}/site/auth/login">Sign in</a>
</body>
</html>
