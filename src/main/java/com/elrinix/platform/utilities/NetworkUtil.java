/*
 * Sends one HTTP request and reads the whole response body as text in the given charset, printing
 * and swallowing any failure.
 */
package com.elrinix.platform.utilities;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.springframework.util.StreamUtils;

/**
 * 网络工具类
 */
public class NetworkUtil {

	/**
	 * 请求url并按charset读取返回内容，param不为空时以POST方式提交
	 * 
	 * @return 返回内容，请求失败时为null
	 */
	public static String getResultFromUrl(String url, String param, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each wait at most 5000 ms before a timeout exception.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (!StringUtils.isEmpty(param)) {
				// Enabling output makes HttpURLConnection send a POST; without a param the request
				// stays a GET.
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(param.getBytes(charset));
				}
			}
			// getInputStream throws for error statuses such as 404 or 500, which the catch turns
			// into null.
			return StreamUtils.copyToString(conn.getInputStream(), Charset.forName(charset));
		} catch (Exception e) {
			System.err.println("请求" + url + "失败：" + e.getMessage());
			return null;
		}
	}
}
