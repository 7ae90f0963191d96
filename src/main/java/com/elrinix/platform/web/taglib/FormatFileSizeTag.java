/*
 * Writes the fileSize attribute to the JSP page as text formatted by StringUtils.formatFileSize.
 * The container sets the attribute through setFileSize before it calls doStartTag.
 */
package com.elrinix.platform.web.taglib;

import com.elrinix.platform.utilities.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class FormatFileSizeTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	private Long fileSize;

	@Override
	public int doStartTag() throws JspException {
		// A null size writes nothing, but the tag still skips its body.
		if (null != fileSize) {
			try {
				JspWriter out = pageContext.getOut();
				out.print(StringUtils.formatFileSize(fileSize));
			} catch (Exception e) {
			}
		}
		return SKIP_BODY;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	
}
