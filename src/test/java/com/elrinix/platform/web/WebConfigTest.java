/*
 * Loads the project's spring-mvc.xml into a web test context and drives its aspects and exception
 * resolver through a bean whose two empty methods carry the annotations. The autowired mock
 * request is the one bound to the test's request scope, so attributes set on it are what the
 * aspects read, and its session is where they write.
 */
package com.elrinix.platform.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elrinix.platform.annotation.AdministrativePermissionCheck;
import com.elrinix.platform.annotation.UserActionLog;
import com.elrinix.platform.web.exception.WebExceptionResolver;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Component;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.servlet.ModelAndView;

/**
 * 通过项目的Spring MVC配置运行切面和异常处理
 */
@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml")
public class WebConfigTest {

	/**
	 * The injected reference is a bean of the configured context, so calls through it reach the
	 * aspects; calls on a plain new Actions() would not.
	 */
	@Component
	public static class Actions {

		@UserActionLog
		public void save() {
		}

		@AdministrativePermissionCheck
		public void manage() {
		}
	}

	@Autowired
	private Actions actions;

	@Autowired
	private MockHttpServletRequest request;

	@Autowired
	private WebExceptionResolver resolver;

	@Test
	public void userActionLogLeavesTheResultInTheSession() {
		// With no result attribute on the request, the test expects the default completion message
		// in the session.
		actions.save();
		assertEquals("您的请求已完成！", request.getSession().getAttribute("user_operating_result"));
		// A result set as a request attribute before the call replaces the default message in the
		// session.
		request.setAttribute("user_operating_result", "保存成功");
		actions.save();
		assertEquals("保存成功", request.getSession().getAttribute("user_operating_result"));
	}

	@Test
	public void administratorPermissionAspectLetsOnlyAdministratorsIn() throws Exception {
		request.setAttribute("IS_ADMINISTRATOR", true);
		// The aspect reports an allowed call by printing a marker to standard output. System.out
		// is therefore swapped for a UTF-8 buffer and restored in finally, even if manage throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			actions.manage();
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString("UTF-8").contains("=-=-AdministratorPermissionAspect=-=true"));

		// With IS_ADMINISTRATOR false, the call must end in a SecurityException that carries the
		// no-permission message; reaching fail means the aspect let the call through.
		request.setAttribute("IS_ADMINISTRATOR", false);
		try {
			actions.manage();
			fail("非管理员不能执行");
		} catch (SecurityException e) {
			assertEquals("您没有管理员权限！", e.getMessage());
		}
	}

	@Test
	public void exceptionsShowTheErrorView() {
		// The test expects an IllegalStateException passed with no handler to give the
		// common/error view, with its message in the model under EXCEPTION.
		ModelAndView view = resolver.resolveException(request, new MockHttpServletResponse(), null,
				new IllegalStateException("数据库不可用"));
		assertEquals("common/error", view.getViewName());
		assertEquals("数据库不可用", view.getModel().get("EXCEPTION"));
	}
}
