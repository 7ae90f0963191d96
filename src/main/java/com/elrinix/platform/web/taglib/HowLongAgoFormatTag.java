/*
 * Writes the date attribute to the JSP page as the text that DateUtils.getTime returns for it. The
 * container sets the date through setDate before it calls doStartTag.
 */
package com.elrinix.platform.web.taglib;

import com.elrinix.platform.utilities.DateUtils;

import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class HowLongAgoFormatTag  extends TagSupport{
	private static final long serialVersionUID = 1L;
	
	private Date date;

	@Override
	public int doStartTag() throws JspException {	
		// With no date set, the tag writes nothing and still returns SKIP_BODY.
		if(null != date) {
			try {
				JspWriter out = pageContext.getOut();
				out.print(DateUtils.getTime(date));
			} catch (Exception e) {
			}
		}
		return SKIP_BODY;
	}
	
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
	
}
