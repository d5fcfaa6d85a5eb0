<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Error 403</title></head>
<body>
<h1>Error 403</h1>
<p>Access to this page is denied.</p>
</body>
</html>
