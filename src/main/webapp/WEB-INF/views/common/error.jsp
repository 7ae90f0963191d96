<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.springframework.web.util.HtmlUtils" %>
<!DOCTYPE html>
<html>
<head><title>出错了</title></head>
<body>
	<h1>出错了</h1>
	<p><%= HtmlUtils.htmlEscape(String.valueOf(request.getAttribute("EXCEPTION"))) %></p>
</body>
</html>
