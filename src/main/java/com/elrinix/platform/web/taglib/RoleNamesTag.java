/*
 * JSP tag that maps a comma-separated roleIds string to the matching HTML-escaped role names,
 * joins them with commas and prints the result.
 */
package com.elrinix.platform.web.taglib;

import com.elrinix.platform.entity.Role;
import com.elrinix.platform.utilities.ConverterUtils;
import com.elrinix.platform.utilities.EjbInvoke;
import com.elrinix.platform.utilities.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

/**
 * 获取角色名称标签类
 */
public class RoleNamesTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String roleIds;

	/** 输出以逗号分隔的角色名称,不计算标签体 */
	public int doStartTag() throws JspException {

		String nameStr = "";

		if (!StringUtils.isEmpty(roleIds)) {
			// Empty pieces, such as the middle one in "1,,2", are ignored, which gives two names
			// with one separator.
			for (String roleId : roleIds.split(",")) {
				if (!StringUtils.isEmpty(roleId)) {
					if (!StringUtils.isEmpty(nameStr))
						nameStr += ",";

					// A failed lookup is logged, and the loop goes on with the next id.
					try {
						Role role = EjbInvoke.getRoleFacade().get(
								ConverterUtils.convertToLong(roleId));
						nameStr += HtmlUtils.htmlEscape(role.getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Write errors are dropped silently; an empty or null roleIds prints an empty string.
		try {
			JspWriter out = pageContext.getOut();
			out.print(nameStr);
		} catch (Exception e) {
		}
		return SKIP_BODY;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}
}
