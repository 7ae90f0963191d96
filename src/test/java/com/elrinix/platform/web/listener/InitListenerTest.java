/*
 * Runs InitListener on a fresh mock context and checks what it leaves behind: a map from
 * application URL to id in APP_URL_ID_MAPPING, the three CAS init parameters from
 * platform.properties, and, after contextDestroyed, no deployed applications. A second test gives
 * AppXmlUtil a document whose DOCTYPE declares an external entity that points at a file.
 */
package com.elrinix.platform.web.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrinix.platform.TestDatabase;
import com.elrinix.platform.entity.Application;
import com.elrinix.platform.utilities.AppXmlUtil;
import com.elrinix.platform.utilities.EjbInvoke;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class InitListenerTest {

	@Test
	public void startDeploysAppXmlApplicationsAndStopUndeploysThem() {
		TestDatabase.reset();
		MockServletContext context = new MockServletContext();
		InitListener listener = new InitListener();
		listener.contextInitialized(new ServletContextEvent(context));

		Map<String, Long> mapping = new HashMap<String, Long>();
		mapping.put("/oa/document", 2L);
		mapping.put("/oa/mail", 3L);
		// assertEquals compares the maps by their entries, not by order, so a HashMap is enough to
		// state the expected pairs.
		assertEquals(mapping, context.getAttribute("APP_URL_ID_MAPPING"));
		// These values must equal the CAS entries in the test platform.properties, which
		// PlatformUtil copies into the context.
		assertEquals("http://localhost:8080/cas/login", context.getInitParameter("casServerLoginUrl"));
		assertEquals("http://localhost:8080/cas", context.getInitParameter("casServerUrlPrefix"));
		assertEquals("http://localhost:8080", context.getInitParameter("serverName"));

		listener.contextDestroyed(new ServletContextEvent(context));
		assertTrue(EjbInvoke.getApplicationFacade().getAllDeployedApps().isEmpty());
	}

	@Test
	public void appXmlExternalEntitiesAreNotRead() throws Exception {
		TestDatabase.reset();
		// Expanding the entity would mean reading a file that does not exist, which would throw.
		// The test passes only if &note; is left unexpanded and the application element after it
		// is still read.
		String xml = "<!DOCTYPE applications [<!ENTITY note SYSTEM \"file:/nonexistent/note.txt\">]>"
				+ "<applications>&note;<application id=\"2\" url=\"/oa/document\" /></applications>";
		List<Application> apps = AppXmlUtil.updateApplication(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("/oa/document", apps.get(0).getUrl());
	}
}
