<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>无权访问</title></head>
<body>
	<h1>无权访问</h1>
	<p>您没有访问该应用的权限。</p>
</body>
</html>
