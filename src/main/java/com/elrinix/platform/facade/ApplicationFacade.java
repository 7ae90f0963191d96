/*
 * Reads and writes the applications table and checks the grants table for the user returned by
 * PlatformUtil.getCurrentUsername. Deployment is a flag: deployApplication upserts the row with
 * deployed set true, unDoDeployApplication clears it, and getAllDeployedApps lists rows where it
 * is true. The two permission checks share countGrants and differ only in the extra can_write
 * condition.
 */
package com.elrinix.platform.facade;

import com.elrinix.platform.entity.Application;
import com.elrinix.platform.utilities.PlatformUtil;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 应用门面
 */
public class ApplicationFacade extends BaseFacade {

	public ApplicationFacade(JdbcTemplate jdbcTemplate) {
		super(jdbcTemplate);
	}

	/** 已部署的应用 */
	public List<Application> getAllDeployedApps() {
		// BeanPropertyRowMapper maps columns such as latest_version and limit_time onto the
		// matching camel-case properties; the list is empty when nothing is deployed.
		return jdbcTemplate.query("SELECT * FROM applications WHERE deployed = TRUE",
				new BeanPropertyRowMapper<Application>(Application.class));
	}

	public Application get(Long id) {
		// Gives null rather than throwing when no row has this id, through getEntity.
		return getEntity(Application.class, "SELECT * FROM applications WHERE id = ?", id);
	}

	/** 保存应用的最新版本、到期时间和付费类型 */
	public void update(Application application) {
		// Overwrites all three columns, so a null property writes NULL; url and deployed are left
		// untouched.
		jdbcTemplate.update("UPDATE applications SET latest_version = ?, limit_time = ?, pay_type = ? WHERE id = ?",
				application.getLatestVersion(), application.getLimitTime(), application.getPayType(),
				application.getId());
	}

	/** 保存应用并标记为已部署 */
	public void deployApplication(Application application) {
		// MERGE with KEY (id) is an H2 upsert: an existing row with this id gets url and deployed
		// replaced, otherwise a new row is inserted.
		jdbcTemplate.update("MERGE INTO applications (id, url, deployed) KEY (id) VALUES (?, ?, TRUE)",
				application.getId(), application.getUrl());
	}

	/** 标记应用为未部署 */
	public void unDoDeployApplication(Long id) {
		jdbcTemplate.update("UPDATE applications SET deployed = FALSE WHERE id = ?", id);
	}

	/** 当前用户是否有该应用的授权 */
	public boolean hasAppReadActionForMe(Long appId) {
		return countGrants("SELECT COUNT(*) FROM grants WHERE username = ? AND app_id = ?", appId) > 0;
	}

	/** 当前用户是否有该应用的写授权 */
	public boolean hasAppWriteActionForMe(Long appId) {
		// A grant row without can_write counts for read access only.
		return countGrants("SELECT COUNT(*) FROM grants WHERE username = ? AND app_id = ? AND can_write", appId) > 0;
	}

	private int countGrants(String sql, Long appId) {
		// The two placeholders are bound in order: first the current username, then appId.
		return jdbcTemplate.queryForObject(sql, Integer.class, PlatformUtil.getCurrentUsername(), appId);
	}
}
