<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Change password</title></head>
<body>
<h1>Change password</h1>
<form id="changepassword" method="post" action="${pageContext.request.contextPath}/app/getchangepassword">
<input name="oldpassword" type="password" placeholder="Current password"/>
<input name="newpassword" type="password" placeholder="New password"/>
<input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"/>
<button type="submit">Change password</button>
</form>
</body>
</html>
