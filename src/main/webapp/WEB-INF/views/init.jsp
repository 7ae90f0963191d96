<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>平台尚未初始化</title></head>
<body>
	<h1>平台尚未初始化</h1>
	<p>请在平台数据库的settings表中设置本单位编码（LOCAL_UNIT_CODE）和平台域名（PLATFORM_DOMAIN），然后重新启动。</p>
</body>
</html>
