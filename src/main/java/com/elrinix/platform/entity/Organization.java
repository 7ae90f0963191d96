/*
 * Bean holding only the name column that OrganizationFacade.get reads from the organizations
 * table.
 */
package com.elrinix.platform.entity;

/**
 * 组织机构
 */
public class Organization {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
