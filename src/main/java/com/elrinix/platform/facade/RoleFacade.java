/*
 * Loads a role by id from the roles table, giving null when none matches.
 */
package com.elrinix.platform.facade;

import com.elrinix.platform.entity.Role;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 角色门面
 */
public class RoleFacade extends BaseFacade {

	public RoleFacade(JdbcTemplate jdbcTemplate) {
		super(jdbcTemplate);
	}

	public Role get(Long id) {
		// Selects only name, so only that property gets filled.
		return getEntity(Role.class, "SELECT name FROM roles WHERE id = ?", id);
	}
}
