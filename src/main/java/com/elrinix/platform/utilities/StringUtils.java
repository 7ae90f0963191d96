/*
 * String helpers: a blank check and human-readable byte sizes.
 */
package com.elrinix.platform.utilities;

import java.text.DecimalFormat;

/**
 * 字符串工具类
 */
public class StringUtils {

	private static final String[] FILE_SIZE_UNITS = { "B", "KB", "MB", "GB" };

	/** 字符串为null或只含空白时为空 */
	public static boolean isEmpty(String str) {
		return null == str || str.trim().isEmpty();
	}

	/** 将字节数格式化为B/KB/MB/GB文本，如1.5KB */
	public static String formatFileSize(long fileSize) {
		double size = fileSize;
		int unit = 0;
		// Divides by 1024 until below 1024 or at GB: 1536 becomes 1.5 with unit KB; larger sizes
		// stay in GB, e.g. 2048GB.
		while (size >= 1024 && unit < FILE_SIZE_UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		// The pattern 0.## keeps up to two decimals and drops trailing zeros, so 1024 prints 1KB.
		return new DecimalFormat("0.##").format(size) + FILE_SIZE_UNITS[unit];
	}
}
