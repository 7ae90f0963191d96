package com.elrinix.console.remote;

import java.util.List;

/**
 * 替身：许可证控制台返回的许可证信息。拒绝一切的替身从不产生它的实例。
 */
public class LicenseInfo {

	private List<UnitApps> unitApps;

	public List<UnitApps> getUnitApps() {
		return unitApps;
	}
}
