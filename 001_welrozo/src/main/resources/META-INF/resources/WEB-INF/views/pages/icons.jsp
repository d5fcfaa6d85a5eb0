<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Theme - icons</title></head>
<body>
<h1>Theme: icons</h1>
</body>
</html>
