/*
 * Loads an organization by id from the organizations table, giving null when none matches.
 */
package com.elrinix.platform.facade;

import com.elrinix.platform.entity.Organization;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 组织机构门面
 */
public class OrganizationFacade extends BaseFacade {

	public OrganizationFacade(JdbcTemplate jdbcTemplate) {
		super(jdbcTemplate);
	}

	public Organization get(Long id) {
		// Selects only name, so that is the only property the mapper fills.
		return getEntity(Organization.class, "SELECT name FROM organizations WHERE id = ?", id);
	}
}
