/*
 * JSP tag that prints a location description for its ip attribute. doStartTag passes ip and
 * pattern to replaceVar, which fetches a JSON lookup for the address from a remote service. It
 * then substitutes the HTML-escaped country, province, city, district and ISP fields into the
 * #-placeholders of the pattern. A non-success reply or any parsing error prints a fixed no-match
 * message instead, and an empty ip prints nothing.
 */
package com.elrinix.platform.web.taglib;

import com.alibaba.fastjson.JSONObject;
import com.elrinix.platform.utilities.NetworkUtil;
import com.elrinix.platform.utilities.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

public class IpAddressTag extends TagSupport {
	
	private final static String IP_URL = "http://int.dpool.sina.com.cn/iplookup/iplookup.php";
	private final static String DEFAULT_MSG = "没有匹配的IP地址信息";
	private static final String COUNTRY = "#country";
	private static final String PROVINCE = "#province";
	private static final String CITY = "#city";
	private static final String DISTRICT = "#district";
	private static final String ISP = "#ISP";
	/**
	 * Used when no pattern attribute is given; it yields country-province-city-district followed
	 * by the ISP in parentheses.
	 */
	private static final String DEFAULT_PATTERN = COUNTRY + "-" + PROVINCE + "-" + CITY + "-" + DISTRICT + "(" + ISP+")";
	
	
	private static final long serialVersionUID = 1L;

	private String ip;
	
	private String pattern;

	
	@Override
	public int doStartTag() throws JspException {
		if(!StringUtils.isEmpty(ip)){			
			JspWriter out = pageContext.getOut();
			
			try {
				// A write failure is only logged; the tag body is skipped either way.
				out.print(replaceVar(ip,pattern));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return SKIP_BODY;
	}
	
	
	private static String replaceVar(String ip,String pattern){
		
		if(StringUtils.isEmpty(pattern))
			pattern = DEFAULT_PATTERN;
		
		String json = getIpJson(ip);
		
		try{
			JSONObject jsonobj = JSONObject.parseObject(json);
			// Only a ret of 1 counts as a found address; a missing ret reads as 0 and returns the
			// default message.
			if(jsonobj.getIntValue("ret") != 1)
					return DEFAULT_MSG;
			
			// Each placeholder is a regex target replaced wherever it occurs; for example, pattern
			// "#city/#ISP" becomes the escaped city, a slash, then the escaped ISP.
			return pattern.replaceAll(COUNTRY, HtmlUtils.htmlEscape(jsonobj.getString("country")))
				   .replaceAll(PROVINCE, HtmlUtils.htmlEscape(jsonobj.getString("province")))
				   .replaceAll(CITY, HtmlUtils.htmlEscape(jsonobj.getString("city")))
				   .replaceAll(DISTRICT, HtmlUtils.htmlEscape(jsonobj.getString("district")))
				   .replaceAll(ISP, HtmlUtils.htmlEscape(jsonobj.getString("isp")));
		}catch(Exception e){
			// The raw reply is logged next to the error to show what failed to parse.
			System.err.println(json + e.getMessage());
			return DEFAULT_MSG;
		}
		
	}
	
	private static String getIpJson(String ip){
		String encodedIp;
		try {
			// Encoding keeps characters such as spaces or '&' in ip from breaking the query
			// string; the raw ip is used only if UTF-8 is reported as unsupported.
			encodedIp = URLEncoder.encode(ip, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedIp = ip;
		}
		return NetworkUtil.getResultFromUrl(IP_URL + "?format=json&ip="+encodedIp, "", "gbk");
	}
	
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}


	public String getPattern() {
		return pattern;
	}


	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
