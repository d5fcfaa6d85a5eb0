<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Error 404</title></head>
<body>
<h1>Error 404</h1>
<p>The page was not found.</p>
</body>
</html>
