/*
 * Builds one JdbcTemplate from the jdbc.url, jdbc.username and jdbc.password properties and shares
 * it among single static instances of the five facades, handed out by plain getters. All of this
 * runs once, during class initialization, in field order, so the template field must stay declared
 * before the facade fields that read it or they would receive null. An exception thrown while
 * building the template fails class initialization, and later uses of the class then fail too.
 */
package com.elrinix.platform.utilities;

import com.elrinix.platform.facade.ApplicationFacade;
import com.elrinix.platform.facade.CommonFacade;
import com.elrinix.platform.facade.OrganizationFacade;
import com.elrinix.platform.facade.RoleFacade;
import com.elrinix.platform.facade.UserFacade;

import java.util.Properties;

import org.h2.Driver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * 取得平台的各个门面，门面是本项目的普通类，共用平台数据库（设置见platform.properties）
 */
public class EjbInvoke {

	private static final JdbcTemplate JDBC_TEMPLATE = createJdbcTemplate();

	private static final CommonFacade COMMON_FACADE = new CommonFacade(JDBC_TEMPLATE);

	private static final ApplicationFacade APPLICATION_FACADE = new ApplicationFacade(JDBC_TEMPLATE);

	private static final UserFacade USER_FACADE = new UserFacade(JDBC_TEMPLATE);

	private static final OrganizationFacade ORGANIZATION_FACADE = new OrganizationFacade(JDBC_TEMPLATE);

	private static final RoleFacade ROLE_FACADE = new RoleFacade(JDBC_TEMPLATE);

	private static JdbcTemplate createJdbcTemplate() {
		Properties properties = PlatformUtil.loadProperties();
		// The final true is suppressClose: one physical connection is kept open and reused, so
		// every facade's queries run over that single shared connection.
		SingleConnectionDataSource dataSource = new SingleConnectionDataSource(properties.getProperty("jdbc.url"),
				properties.getProperty("jdbc.username"), properties.getProperty("jdbc.password"), true);
		// Names the H2 driver class explicitly so the data source loads it.
		dataSource.setDriverClassName(Driver.class.getName());
		return new JdbcTemplate(dataSource);
	}

	public static CommonFacade getCommonFacade() {
		return COMMON_FACADE;
	}

	public static ApplicationFacade getApplicationFacade() {
		return APPLICATION_FACADE;
	}

	public static UserFacade getUserFacade() {
		return USER_FACADE;
	}

	public static OrganizationFacade getOrganizationFacade() {
		return ORGANIZATION_FACADE;
	}

	public static RoleFacade getRoleFacade() {
		return ROLE_FACADE;
	}
}
