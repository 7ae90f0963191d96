/*
 * Shared base that holds one JdbcTemplate and reduces query results to a single entity or value,
 * giving null when no row matches.
 */
package com.elrinix.platform.facade;

import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 门面基类，通过JdbcTemplate访问平台数据库
 */
public abstract class BaseFacade {

	protected final JdbcTemplate jdbcTemplate;

	protected BaseFacade(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/** 查询一行并映射为实体，没有时为null */
	protected <T> T getEntity(Class<T> type, String sql, Object... args) {
		// singleResult returns null for an empty list and throws
		// IncorrectResultSizeDataAccessException when more than one row comes back.
		return DataAccessUtils.singleResult(jdbcTemplate.query(sql, new BeanPropertyRowMapper<T>(type), args));
	}

	/** 查询一个值，没有时为null */
	protected <T> T getValue(Class<T> type, String sql, Object... args) {
		// Same null-or-single rule as getEntity, but maps the first column of each row to type.
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList(sql, type, args));
	}
}
