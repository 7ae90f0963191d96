/*
 * Renders JSP tags outside a container: render gives each tag a mock page context over a UTF-8
 * response, calls doStartTag, and returns what the tag wrote. The tests cover file-size and
 * elapsed-time formatting, HTML escaping of organization, role and user names read from the
 * in-memory database, and IP location text fetched over HTTP from a local lookup server reached
 * through the JVM proxy settings.
 */
package com.elrinix.platform.web.taglib;

import static org.junit.Assert.assertEquals;

import com.elrinix.platform.TestDatabase;
import com.sun.net.httpserver.HttpServer;

import java.util.Date;

import javax.servlet.jsp.tagext.TagSupport;

import iplookup.IpLookupServer;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class TagsTest {

	static String render(TagSupport tag) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The mock response decodes as ISO-8859-1 unless told otherwise, so UTF-8 is set before
		// any output for getContentAsString to return the Chinese text intact.
		response.setCharacterEncoding("UTF-8");
		tag.setPageContext(new MockPageContext(new MockServletContext(), null, response));
		// Only doStartTag is called, so output that a tag wrote in doEndTag would not appear in
		// the result.
		tag.doStartTag();
		return response.getContentAsString();
	}

	@Test
	public void formatFileSize() throws Exception {
		FormatFileSizeTag tag = new FormatFileSizeTag();
		tag.setFileSize(512L);
		assertEquals("512B", render(tag));
		tag.setFileSize(1536L);
		// 1536 bytes is 1536 / 1024 = 1.5, shown as 1.5KB. Five binary terabytes give 5120GB, so
		// the test expects no unit above GB.
		assertEquals("1.5KB", render(tag));
		tag.setFileSize(5L * 1024 * 1024 * 1024 * 1024);
		assertEquals("5120GB", render(tag));
	}

	@Test
	public void howLongAgo() throws Exception {
		HowLongAgoFormatTag tag = new HowLongAgoFormatTag();
		long now = System.currentTimeMillis();
		String[] expected = { "刚刚", "5分钟前", "3小时前", "2天前", "2001-09-09" };
		// Each time lies a second past its boundary (5 minutes, 3 hours, 2 days), and time spent
		// in the test only widens the gap. Ten seconds ago reads as just now, and the fixed old
		// timestamp falls back to a plain date.
		long[] times = { now - 10000, now - 5 * 60000 - 1000, now - 3 * 3600000 - 1000, now - 2 * 86400000 - 1000,
				1000000000000L };
		for (int i = 0; i < times.length; i++) {
			tag.setDate(new Date(times[i]));
			assertEquals(expected[i], render(tag));
		}
	}

	@Test
	public void namesFromTheDatabaseAreEscaped() throws Exception {
		// The names hold <, > and &, so each tag's output shows whether it escapes them.
		TestDatabase.reset("INSERT INTO organizations VALUES (1, '办公室<b>'), (2, '财务处')",
				"INSERT INTO roles VALUES (1, '管理员&'), (2, '普通用户')",
				"INSERT INTO users (username, name) VALUES ('zhangsan', '张三<i>')");
		OrganizationNameTag orgTag = new OrganizationNameTag();
		orgTag.setOrgId(1L);
		assertEquals("办公室&lt;b&gt;", render(orgTag));
		OrganizationNamesTag orgsTag = new OrganizationNamesTag();
		// Four ids give three entries here: between the two known names, the empty entry and the
		// unknown id 99 together leave a single empty slot.
		orgsTag.setOrgIds("1,,99,2");
		assertEquals("办公室&lt;b&gt;,,财务处", render(orgsTag));
		RoleNameTag roleTag = new RoleNameTag();
		roleTag.setRoleId(1L);
		assertEquals("管理员&amp;", render(roleTag));
		RoleNamesTag rolesTag = new RoleNamesTag();
		// The non-numeric id x leaves an empty slot between the two role names.
		rolesTag.setRoleIds("2,x,1");
		assertEquals("普通用户,,管理员&amp;", render(rolesTag));
		UserNameTag userTag = new UserNameTag();
		userTag.setUsername("zhangsan");
		assertEquals("张三&lt;i&gt;", render(userTag));
	}

	@Test
	public void ipAddressThroughTheLookupStandIn() throws Exception {
		// Port 0 lets the system pick a free port. The tag's HTTP requests go through the proxy
		// properties to this local server, and the finally block clears the properties and stops
		// the server so later code connects directly.
		HttpServer server = IpLookupServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			IpAddressTag tag = new IpAddressTag();
			tag.setIp("202.96.130.1");
			assertEquals("中国-广东-广州-天河区(电信)", render(tag));
			tag.setPattern("#province#city");
			// The pattern fills #province and #city with those fields and adds nothing between
			// them.
			assertEquals("广东广州", render(tag));
			tag.setIp("9.9.9.9");
			// An address outside the server's table gives the no-match text.
			assertEquals("没有匹配的IP地址信息", render(tag));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}
}
