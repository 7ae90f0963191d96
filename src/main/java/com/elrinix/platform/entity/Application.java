/*
 * Plain mutable bean holding one row of the applications table; ApplicationFacade fills it by
 * column-to-property mapping, writes latestVersion, limitTime and payType back in update, and
 * stores only id and url in deployApplication.
 */
package com.elrinix.platform.entity;

import java.sql.Timestamp;

/**
 * 应用
 */
public class Application {

	/**
	 * Primary key; update and deployApplication both use it to pick the row.
	 */
	private Long id;

	private String url;

	private String latestVersion;

	private Timestamp limitTime;

	private Integer payType;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public Timestamp getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(Timestamp limitTime) {
		this.limitTime = limitTime;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}
}
