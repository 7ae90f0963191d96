/*
 * JSP tag that prints the HTML-escaped name of the role whose id is in roleId. A null id prints
 * nothing. Any exception from the lookup or the write is swallowed without logging, so the page
 * shows an empty result rather than an error.
 */
package com.elrinix.platform.web.taglib;

import com.elrinix.platform.entity.Role;
import com.elrinix.platform.utilities.EjbInvoke;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

/**
 * 获取角色名称标签类
 */
public class RoleNameTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private Long roleId;

	/** 输出角色名称,不计算标签体 */
	public int doStartTag() throws JspException {

		if (null != roleId) {
			try {
				JspWriter out = pageContext.getOut();
				Role role = EjbInvoke.getRoleFacade().get(roleId);
				out.print(HtmlUtils.htmlEscape(role.getName()));
			} catch (Exception e) {
			}
		}
		return SKIP_BODY;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
}
