package com.elrinix.console.remote;

import java.util.Date;

/**
 * 替身：许可证中单位已购应用的信息。拒绝一切的替身从不产生它的实例。
 */
public class UnitApps {

	private Long appId;

	private String version;

	private Date limitTime;

	private Integer payType;

	public Long getAppId() {
		return appId;
	}

	public String getVersion() {
		return version;
	}

	public Date getLimitTime() {
		return limitTime;
	}

	public Integer getPayType() {
		return payType;
	}
}
