<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Conference ${verto_conf_ext}</title></head>
<body data-vertocid="${vertocid}" data-vertopwd="${vertopwd}" data-accesscode="${accesscode}" data-md5="${md5}">
<h1>Conference ${verto_conf_ext}</h1>
<p id="vertocidname">${vertocidname}</p>
</body>
</html>
