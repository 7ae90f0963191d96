package com.elrinix.console.remote;

import java.util.List;

/**
 * 替身：代替厂商许可证控制台的客户端（com.elrinix.console.remote），该客户端在此无法获得。
 * 它始终拒绝：许可证无效、应用已过期、刷新与查询无结果、注册失败。任何密钥、设置或日期都不能让它通过。
 */
public class LicenseValidate {

	public static boolean isMyLicense(String licenseCode, String domain) {
		return false;
	}

	public static boolean isAppBeDue(Long appId) {
		return true;
	}

	public static LicenseInfo refreshLicense(String licenseCode, String domain) {
		return null;
	}

	public static LicenseInfo getLicenseInfo() {
		return null;
	}

	public static boolean registerApps(String licenseCode, List<Long> appIds) {
		return false;
	}

	public static boolean registerApp(String licenseCode, Long appId) {
		return false;
	}
}
