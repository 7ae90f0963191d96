/*
 * Bean holding only the name column that RoleFacade.get reads from the roles table.
 */
package com.elrinix.platform.entity;

/**
 * 角色
 */
public class Role {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
