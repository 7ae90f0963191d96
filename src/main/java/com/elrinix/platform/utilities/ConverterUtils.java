/*
 * Parses text to Long after trimming surrounding whitespace.
 */
package com.elrinix.platform.utilities;

/**
 * 类型转换工具类
 */
public class ConverterUtils {

	/** 字符串转Long，不是数字时抛出NumberFormatException */
	public static Long convertToLong(String value) {
		return Long.valueOf(value.trim());
	}
}
