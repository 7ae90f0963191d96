/*
 * Starts the platform as the container would: it clears the database and runs InitListener on a
 * fresh mock context so the CAS parameters are set. It then builds CasFilter with the web.xml
 * exclude list and sends GET requests through it. Each outcome is reported as PASSED when the
 * chain was invoked, otherwise as the redirect target, so every test compares one string.
 */
package com.elrinix.platform.web.filter;

import static org.junit.Assert.assertEquals;

import com.elrinix.platform.TestDatabase;
import com.elrinix.platform.web.listener.InitListener;

import javax.servlet.ServletContextEvent;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class CasFilterTest {

	private static final String PASSED = "passed";

	private MockServletContext context;

	@Before
	public void startWebApplication() {
		TestDatabase.reset();
		context = new MockServletContext();
		new InitListener().contextInitialized(new ServletContextEvent(context));
	}

	// 如web.xml那样初始化过滤器
	private CasFilter filter() throws Exception {
		MockFilterConfig config = new MockFilterConfig(context);
		// Entries are separated by semicolons, and /init* lets /init/unregistered through, as the
		// first test checks.
		config.addInitParameter("excludePath", "/init*;/permission-denied");
		CasFilter filter = new CasFilter();
		filter.init(config);
		return filter;
	}

	private String doFilter(CasFilter filter, String uri) throws Exception {
		MockFilterChain chain = new MockFilterChain();
		MockHttpServletResponse response = new MockHttpServletResponse();
		// 如容器那样：上下文路径/oa，Servlet路径不含;参数
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", uri);
		request.setContextPath("/oa");
		// substring(3) drops the /oa context prefix, and the regex removes each ;parameter up to
		// the next slash. For example, /oa/document/list;.js gets servlet path /document/list, as
		// a container would give it.
		request.setServletPath(uri.substring(3).replaceAll(";[^/]*", ""));
		filter.doFilter(request, response, chain);
		// MockFilterChain records a request only when the filter passed it on, so a null means the
		// filter stopped, and the redirect URL, possibly null, is returned instead.
		return null != chain.getRequest() ? PASSED : response.getRedirectedUrl();
	}

	@Test
	public void staticFilesAndExcludedPagesPassAndUninitializedPlatformGoesToInit() throws Exception {
		CasFilter filter = filter();
		// Static files and excluded pages pass even before any settings exist.
		assertEquals(PASSED, doFilter(filter, "/oa/css/main.css"));
		assertEquals(PASSED, doFilter(filter, "/oa/init/unregistered"));
		assertEquals(PASSED, doFilter(filter, "/oa/permission-denied"));
		assertEquals("/oa/init", doFilter(filter, "/oa/document/list"));
		// The test expects the ;.js suffix not to make the page pass as a static file, so the
		// request still goes to /oa/init.
		assertEquals("/oa/init", doFilter(filter, "/oa/document/list;.js"));
	}

	@Test
	public void refusingLicenceGoesToUnregistered() throws Exception {
		// With the unit code and domain set, the test expects protected pages, /oa/index included,
		// to go to /oa/init/unregistered instead of /oa/init.
		TestDatabase.JDBC.update("INSERT INTO settings VALUES ('LOCAL_UNIT_CODE', 'UNIT'), ('PLATFORM_DOMAIN', 'oa.example.com')");
		CasFilter filter = filter();
		assertEquals("/oa/init/unregistered", doFilter(filter, "/oa/document/list"));
		assertEquals("/oa/init/unregistered", doFilter(filter, "/oa/index"));
	}
}
