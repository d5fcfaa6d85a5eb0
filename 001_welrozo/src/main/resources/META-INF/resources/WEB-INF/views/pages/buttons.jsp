<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Theme - buttons</title></head>
<body>
<h1>Theme: buttons</h1>
</body>
</html>
