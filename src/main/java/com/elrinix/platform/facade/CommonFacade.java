/*
 * Reads named platform settings from the settings table; initComplete combines two of them to tell
 * whether setup is finished.
 */
package com.elrinix.platform.facade;

import com.elrinix.platform.utilities.StringUtils;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 平台设置门面
 */
public class CommonFacade extends BaseFacade {

	public CommonFacade(JdbcTemplate jdbcTemplate) {
		super(jdbcTemplate);
	}

	/** 本单位编码 */
	public String getLocalUnitCode() {
		return getSetting("LOCAL_UNIT_CODE");
	}

	/** 平台域名 */
	public String getPlatformDomain() {
		return getSetting("PLATFORM_DOMAIN");
	}

	/** 本单位编码和平台域名都已设置时，初始化完成 */
	public boolean initComplete() {
		// A missing row gives null and blank content counts as unset, so both settings must hold
		// non-blank text for true.
		return !StringUtils.isEmpty(getLocalUnitCode()) && !StringUtils.isEmpty(getPlatformDomain());
	}

	private String getSetting(String name) {
		// Looks up by exact name; two rows with the same name make getValue throw.
		return getValue(String.class, "SELECT content FROM settings WHERE name = ?", name);
	}
}
