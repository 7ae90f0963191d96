/*
 * Formats how long ago a date was as relative Chinese text, falling back to a calendar date for
 * older ones.
 */
package com.elrinix.platform.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	private static final long MINUTE = 60 * 1000;

	private static final long HOUR = 60 * MINUTE;

	private static final long DAY = 24 * HOUR;

	/** 距今多久：刚刚、N分钟前、N小时前、N天前，30天以前显示日期 */
	public static String getTime(Date date) {
		// Integer division truncates: 90 minutes is 5,400,000 ms, which gives 1小时前; a future date
		// makes ago negative and yields 刚刚.
		long ago = System.currentTimeMillis() - date.getTime();
		if (ago < MINUTE) {
			return "刚刚";
		}
		if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		}
		if (ago < DAY) {
			return ago / HOUR + "小时前";
		}
		if (ago < 30 * DAY) {
			return ago / DAY + "天前";
		}
		// A new SimpleDateFormat is built per call, and the default time zone decides the printed
		// day.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
