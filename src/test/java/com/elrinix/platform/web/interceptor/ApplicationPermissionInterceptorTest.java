/*
 * Exercises the interceptor that checks a signed-in CAS user's grant for the application that a
 * path belongs to. Requests are built as a container would present them, and the user is set
 * through the CAS client's thread-local AssertionHolder and cleared after each test. Grants change
 * in the database between calls, and the test expects each preHandle to follow the current rows.
 */
package com.elrinix.platform.web.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrinix.platform.TestDatabase;
import com.elrinix.platform.web.listener.InitListener;

import javax.servlet.ServletContextEvent;

import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ApplicationPermissionInterceptorTest {

	/**
	 * JUnit 4 creates a new test instance for each test, so each test starts with its own empty
	 * context and interceptor.
	 */
	private final MockServletContext context = new MockServletContext();

	private final ApplicationPermissionInterceptor interceptor = new ApplicationPermissionInterceptor();

	// 如容器那样：上下文路径/oa，Servlet路径不含;参数
	private MockHttpServletRequest request(String uri) {
		MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", uri);
		request.setContextPath("/oa");
		request.setServletPath(uri.substring(3).replaceAll(";[^/]*", ""));
		return request;
	}

	@After
	public void signOut() {
		// AssertionHolder keeps the assertion in a thread-local, so without clearing it a
		// signed-in user would carry over into later tests on the same thread.
		AssertionHolder.clear();
	}

	@Test
	public void nobodySignedInPasses() throws Exception {
		MockHttpServletRequest request = request("/oa/document/list");
		assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
		// With no one signed in, the request passes and no IS_ADMINISTRATOR attribute is set.
		assertNull(request.getAttribute("IS_ADMINISTRATOR"));
	}

	@Test
	public void signedInUserNeedsAGrantOnTheApplication() throws Exception {
		TestDatabase.reset("INSERT INTO users VALUES ('zhangsan', '张三', TRUE)",
				"INSERT INTO applications (id, url, deployed) VALUES (4, '/oa/documents', TRUE)");
		// Seeding comes first so the listener starts against the user row and the application 4
		// row.
		new InitListener().contextInitialized(new ServletContextEvent(context));
		AssertionHolder.setAssertion(new AssertionImpl("zhangsan"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The user has no grant yet, so the request is refused and the response redirects to
		// /oa/permission-denied.
		assertFalse(interceptor.preHandle(request("/oa/document/list"), response, null));
		assertEquals("/oa/permission-denied", response.getRedirectedUrl());
		// A ;jsessionid segment in the URI still resolves to /document/list, and the check still
		// refuses it.
		assertFalse(interceptor.preHandle(request("/oa;jsessionid=1/document/list"), new MockHttpServletResponse(), null));

		// /oa/document belongs to application 2 in the listener's mapping. A grant on it with
		// can_write false lets the request in, and the test then expects IS_ADMINISTRATOR true and
		// HAS_WRITE_ACTION false.
		TestDatabase.JDBC.update("INSERT INTO grants VALUES ('zhangsan', 2, FALSE)");
		MockHttpServletRequest request = request("/oa/document/list");
		assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
		assertEquals(true, request.getAttribute("IS_ADMINISTRATOR"));
		assertEquals(false, request.getAttribute("HAS_WRITE_ACTION"));

		TestDatabase.JDBC.update("UPDATE grants SET can_write = TRUE");
		request = request("/oa/document/list");
		interceptor.preHandle(request, new MockHttpServletResponse(), null);
		assertEquals(true, request.getAttribute("HAS_WRITE_ACTION"));
		// 应用2的地址是应用4的前缀，访问应用4仍按应用4检查
		assertFalse(interceptor.preHandle(request("/oa/documents/list"), new MockHttpServletResponse(), null));

		TestDatabase.JDBC.update("DELETE FROM grants");
		// The test expects /oa/index, which lies under no application URL, to pass with no grants
		// at all.
		assertTrue(interceptor.preHandle(request("/oa/index"), new MockHttpServletResponse(), null));
	}
}
