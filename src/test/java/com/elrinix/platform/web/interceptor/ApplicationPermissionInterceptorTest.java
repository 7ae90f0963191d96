package com.elrinix.platform.web.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrinix.platform.TestDatabase;

import java.util.Collections;

import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class ApplicationPermissionInterceptorTest {

	private final MockServletContext context = new MockServletContext();

	private final ApplicationPermissionInterceptor interceptor = new ApplicationPermissionInterceptor();

	private MockHttpServletRequest request(String uri) {
		context.setAttribute("APP_URL_ID_MAPPING", Collections.singletonMap("/oa/document", 2L));
		return new MockHttpServletRequest(context, "GET", uri);
	}

	@After
	public void signOut() {
		AssertionHolder.clear();
	}

	@Test
	public void nobodySignedInPasses() throws Exception {
		MockHttpServletRequest request = request("/oa/document/list");
		assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
		assertNull(request.getAttribute("IS_ADMINISTRATOR"));
	}

	@Test
	public void signedInUserNeedsAGrantOnTheApplication() throws Exception {
		TestDatabase.reset("INSERT INTO users VALUES ('zhangsan', '张三', TRUE)");
		AssertionHolder.setAssertion(new AssertionImpl("zhangsan"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertFalse(interceptor.preHandle(request("/oa/document/list"), response, null));
		assertEquals("/oa/permission-denied", response.getRedirectedUrl());

		TestDatabase.JDBC.update("INSERT INTO grants VALUES ('zhangsan', 2, FALSE)");
		MockHttpServletRequest request = request("/oa/document/list");
		assertTrue(interceptor.preHandle(request, new MockHttpServletResponse(), null));
		assertEquals(true, request.getAttribute("IS_ADMINISTRATOR"));
		assertEquals(false, request.getAttribute("HAS_WRITE_ACTION"));

		TestDatabase.JDBC.update("UPDATE grants SET can_write = TRUE");
		request = request("/oa/document/list");
		interceptor.preHandle(request, new MockHttpServletResponse(), null);
		assertEquals(true, request.getAttribute("HAS_WRITE_ACTION"));

		TestDatabase.JDBC.update("DELETE FROM grants");
		assertTrue(interceptor.preHandle(request("/oa/index"), new MockHttpServletResponse(), null));
	}
}
