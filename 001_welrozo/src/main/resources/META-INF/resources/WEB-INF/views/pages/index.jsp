<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Theme - index</title></head>
<body>
<h1>Theme: index</h1>
</body>
</html>
