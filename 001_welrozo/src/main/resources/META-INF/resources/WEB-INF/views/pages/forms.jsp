<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Theme - forms</title></head>
<body>
<h1>Theme: forms</h1>
</body>
</html>
