package com.elrinix.platform.common.constants;

/**
 * 应用编号常量
 */
public class AppIdConstants {

	/** 平台自身的应用编号 */
	public static final Long PLATFORM = 1L;
}
