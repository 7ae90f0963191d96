/*
 * Looks up the full name for a username through the user facade that EjbInvoke provides, and
 * writes that name to the JSP page HTML-escaped. The container sets username through setUsername
 * before it calls doStartTag.
 */
package com.elrinix.platform.web.taglib;

import com.elrinix.platform.utilities.EjbInvoke;
import com.elrinix.platform.utilities.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

public class UserNameTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String username;

	/** 输出用户姓名,不计算标签体 */
	public int doStartTag() throws JspException {

		// A null or empty username skips the facade lookup, so nothing is written.
		if (!StringUtils.isEmpty(username)) {
			try {
				JspWriter out = pageContext.getOut();
				String fullname = EjbInvoke.getUserFacade().getUserName(username);
				// Escaping keeps characters such as < or & in a stored name from being read as
				// page markup.
				out.print(HtmlUtils.htmlEscape(fullname));
			} catch (Exception e) {
			}

		}
		return SKIP_BODY;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
