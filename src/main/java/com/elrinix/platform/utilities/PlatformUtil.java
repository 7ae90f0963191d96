/*
 * Gives web components shared helpers: the CAS user name that the CAS client holds for the current
 * thread, the container-normalised request path, and the settings from platform.properties on the
 * classpath, whose three CAS entries are copied into servlet context init parameters.
 * loadProperties reads the file again on each call and turns an IOException into an
 * IllegalStateException.
 */
package com.elrinix.platform.utilities;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.Assertion;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 平台工具类
 */
public class PlatformUtil {

	/** 平台设置文件 */
	static final String PROPERTIES_FILE = "platform.properties";

	/**
	 * These names serve both as keys in platform.properties and as init parameter names, and a key
	 * absent from the file passes null.
	 */
	private static final String[] CAS_PROPERTIES = { "casServerLoginUrl", "casServerUrlPrefix", "serverName" };

	/** 当前请求的CAS登录用户名，未登录时为null */
	public static String getCurrentUsername() {
		Assertion assertion = AssertionHolder.getAssertion();
		if (null == assertion || null == assertion.getPrincipal()) {
			return null;
		}
		return assertion.getPrincipal().getName();
	}

	/** 容器解码、规范后的请求路径（含上下文路径，不含;参数），与实际访问的资源一致 */
	public static String getRequestPath(HttpServletRequest request) {
		// Building the path from its parts avoids getRequestURI, which keeps path parameters and
		// undecoded text. For example, /oa;jsessionid=1/document/list gives /oa/document/list when
		// the container sets context path /oa and servlet path /document/list.
		return request.getContextPath() + request.getServletPath()
				+ (null == request.getPathInfo() ? "" : request.getPathInfo());
	}

	/** 将设置文件中的CAS属性设为上下文初始化参数，供CasFilter及cas-client的过滤器读取 */
	public static void setCasProperty(ServletContext context) {
		Properties properties = loadProperties();
		for (String name : CAS_PROPERTIES) {
			// Under the Servlet API a name that is already set, for example in web.xml, keeps its
			// value, and the false this call then returns is not checked.
			context.setInitParameter(name, properties.getProperty(name));
		}
	}

	/** 读取平台设置文件 */
	static Properties loadProperties() {
		try {
			return PropertiesLoaderUtils.loadProperties(new ClassPathResource(PROPERTIES_FILE));
		} catch (IOException e) {
			throw new IllegalStateException("读取" + PROPERTIES_FILE + "失败", e);
		}
	}
}
