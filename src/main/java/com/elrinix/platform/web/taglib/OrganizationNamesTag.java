/*
 * JSP tag that turns a comma-separated list of organization ids into a comma-separated list of
 * HTML-escaped names and prints it in a single write.
 */
package com.elrinix.platform.web.taglib;

import com.elrinix.platform.entity.Organization;
import com.elrinix.platform.utilities.ConverterUtils;
import com.elrinix.platform.utilities.EjbInvoke;
import com.elrinix.platform.utilities.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

public class OrganizationNamesTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String orgIds;

	// 打印输出
	public int doStartTag() throws JspException {

		Organization org;
		JspWriter out = pageContext.getOut();

		String nameString = "";

		if (!StringUtils.isEmpty(orgIds)) {
			// Blank segments are skipped, so "3,,5" looks up only 3 and 5 and prints their two
			// names with one comma between them.
			for (String orgId : orgIds.split(",")) {
				if (!StringUtils.isEmpty(orgId)) {
					// The separator goes in only once a name is already present, never before the
					// first name.
					if (!StringUtils.isEmpty(nameString))
						nameString += ",";

					try {
						org = EjbInvoke.getOrganizationFacade().get(
								ConverterUtils.convertToLong(orgId));
						nameString += HtmlUtils.htmlEscape(org.getName());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		try {
			// An empty or null orgIds still prints the empty string.
			out.print(nameString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SKIP_BODY;
	}

	public String getOrgIds() {
		return orgIds;
	}

	public void setOrgIds(String orgIds) {
		this.orgIds = orgIds;
	}
}
