<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Theme - avatar</title></head>
<body>
<h1>Theme: avatar</h1>
</body>
</html>
