/*
 * Queries the users table for the current user's administrator flag and for a user's display name.
 */
package com.elrinix.platform.facade;

import com.elrinix.platform.utilities.PlatformUtil;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 用户门面
 */
public class UserFacade extends BaseFacade {

	public UserFacade(JdbcTemplate jdbcTemplate) {
		super(jdbcTemplate);
	}

	/** 当前用户是否管理员，未登录或用户不存在时为false */
	public boolean isAdministrator() {
		// Boolean.TRUE.equals turns both a NULL column and a missing row into false, with no
		// unboxing NullPointerException.
		return Boolean.TRUE.equals(getValue(Boolean.class, "SELECT administrator FROM users WHERE username = ?",
				PlatformUtil.getCurrentUsername()));
	}

	/** 用户姓名 */
	public String getUserName(String username) {
		// Gives null when the username has no row.
		return getValue(String.class, "SELECT name FROM users WHERE username = ?", username);
	}
}
