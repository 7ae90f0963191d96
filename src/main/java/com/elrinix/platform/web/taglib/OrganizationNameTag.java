/*
 * JSP tag that prints the HTML-escaped name of the organization whose id is in orgId. A null id
 * prints nothing, and any failure in the lookup or the write is logged by message only, which
 * leaves the output empty.
 */
package com.elrinix.platform.web.taglib;

import com.elrinix.platform.entity.Organization;
import com.elrinix.platform.utilities.EjbInvoke;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

/**
 * 获取组织机构名称标签类
 */
public class OrganizationNameTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set from the tag attribute; null skips the lookup.
	 */
	private Long orgId;

	// 打印输出
	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();
		if (null != orgId) {
			try {
				Organization org = EjbInvoke.getOrganizationFacade().get(orgId);
				out.print(HtmlUtils.htmlEscape(org.getName()));
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
		return SKIP_BODY;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}
}
