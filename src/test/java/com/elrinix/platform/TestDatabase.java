/*
 * Holds one JdbcTemplate over a single shared H2 in-memory connection, which tests use to seed and
 * clear data. reset empties six tables and then runs the given SQL in order.
 */
package com.elrinix.platform;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * 测试用：直接写测试设置文件中的内存数据库
 */
public class TestDatabase {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive for the life of the JVM, and INIT runs
	 * schema.sql whenever a connection opens.
	 */
	public static final JdbcTemplate JDBC = new JdbcTemplate(new SingleConnectionDataSource(
			"jdbc:h2:mem:platform;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'", "sa", "", true));

	/** 清空所有表后执行给出的语句 */
	public static void reset(String... sqls) {
		for (String table : new String[] { "settings", "applications", "organizations", "roles", "users", "grants" }) {
			JDBC.update("DELETE FROM " + table);
		}
		for (String sql : sqls) {
			JDBC.update(sql);
		}
	}
}
