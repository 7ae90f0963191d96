<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>平台尚未注册</title></head>
<body>
	<h1>平台尚未注册</h1>
	<p>平台或该应用尚未注册，或许可证已过期，请联系管理员注册。</p>
</body>
</html>
