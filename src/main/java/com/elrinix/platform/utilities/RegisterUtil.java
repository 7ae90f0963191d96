/*
 * Checks and maintains the platform's license registration by delegating to LicenseValidate, using
 * the local unit code and platform domain read through EjbInvoke's common facade. The one-argument
 * registerApps collects the ids of all deployed applications and hands them to the two-argument
 * overload. refreshLicenseAndApplication copies each licensed app's version, limit time and pay
 * type into its stored Application record. refreshRegisterTimer starts an hourly background
 * license refresh, kept in the shared static timer.
 */
package com.elrinix.platform.utilities;

import com.elrinix.console.remote.LicenseInfo;
import com.elrinix.console.remote.LicenseValidate;
import com.elrinix.console.remote.UnitApps;
import com.elrinix.platform.common.constants.AppIdConstants;
import com.elrinix.platform.entity.Application;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterUtil {

	/**
	 * Created lazily by refreshRegisterTimer; once it is non-null, later calls skip scheduling, so
	 * only one refresh task is set up.
	 */
	static private Timer timer = null;

	/**
	 * 判断平台是否已经被注册
	 * 
	 * @param licenseCode
	 * @param domain
	 * @return
	 */
	static public boolean isPlatformRegistered(String licenseCode, String domain) {
		// A null code returns false before any license lookup; past the ownership check, the
		// result depends only on whether the PLATFORM app is due.
		if (null == licenseCode) {
			return false;
		}
		if (!LicenseValidate.isMyLicense(licenseCode, domain)) {
			return false;
		}
		return LicenseValidate.isAppBeDue(AppIdConstants.PLATFORM);

	}

	/**
	 * 判断平台是否已经被注册。
	 * 
	 * @return
	 */
	static public boolean isRegistered() {
		String licenseCode = EjbInvoke.getCommonFacade().getLocalUnitCode();
		String domain = EjbInvoke.getCommonFacade().getPlatformDomain();
		// An empty unit code or domain counts as unregistered without asking LicenseValidate;
		// unlike isPlatformRegistered, the PLATFORM due state is not checked.
		if (StringUtils.isEmpty(licenseCode) || StringUtils.isEmpty(domain)) {
			return false;
		}
		return LicenseValidate.isMyLicense(licenseCode, domain);
	}

	/**
	 * 为自身注册应用
	 * 
	 * @param licenseCode
	 * @return
	 * @throws Exception
	 */
	static public boolean registerApps(String licenseCode) throws Exception {
		List<Long> appIds = new ArrayList<Long>();
		List<Application> runnedApps = null;
		// A failure to load deployed apps is printed and treated as none, so registration still
		// runs with an empty id list.
		try {
			runnedApps = EjbInvoke.getApplicationFacade().getAllDeployedApps();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != runnedApps) {
			for (Application runnedApp : runnedApps) {
				appIds.add(runnedApp.getId());
			}
		}
		return registerApps(licenseCode, appIds);
	}

	/**
	 * 为License刷新应用
	 */
	static public void refreshLicenseAndApplication() {
		LicenseInfo license = LicenseValidate.refreshLicense(EjbInvoke.getCommonFacade().getLocalUnitCode(),
				EjbInvoke.getCommonFacade().getPlatformDomain());
		System.out.println(license);
		if (null != license) {
			List<UnitApps> unitApps = license.getUnitApps();
			if (null != unitApps) {
				for (UnitApps app : unitApps) {
					Application application = null;
					try {
						// Each licensed app is looked up by id; a failed lookup or a missing
						// record skips only that app.
						application = (Application) EjbInvoke.getApplicationFacade().get(app.getAppId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (null != application && null != app) {
						Timestamp t = null;
						// A null limit time in the license leaves t null, so the stored limit is
						// cleared rather than kept.
						if (null != app.getLimitTime())
							t = new Timestamp(app.getLimitTime().getTime());
						application.setLatestVersion(app.getVersion());
						application.setLimitTime(t);
						application.setPayType(app.getPayType());
						try {
							EjbInvoke.getApplicationFacade().update(application);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	static public String getPlatformVersion() {
		LicenseInfo license = LicenseValidate.getLicenseInfo();
		if (null != license) {
			List<UnitApps> unitApps = license.getUnitApps();
			if (null != unitApps) {
				for (UnitApps app : unitApps) {
					// Returns the version of the first PLATFORM entry; null when the license, its
					// app list or a matching entry is absent.
					if (AppIdConstants.PLATFORM.equals(app.getAppId())) {
						return app.getVersion();
					}
				}
			}
		}
		return null;
	}

	/**
	 * 为组织单位注册应用id
	 * 
	 * @param licenseCode
	 * @param listAppIds
	 * @return
	 * @throws Exception
	 */
	static public boolean registerApps(String licenseCode, List<Long> listAppIds) throws Exception {
		return LicenseValidate.registerApps(licenseCode, listAppIds);
	}

	static public boolean registerApp(String licenseCode, Long appId) throws Exception {
		return LicenseValidate.registerApp(licenseCode, appId);
	}

	static public void refreshRegisterTimer() {
		if (null == timer) {
			// The repeat period in milliseconds: 3600 * 1000 = 3,600,000, one hour.
			long executionTime = 3600 * 1000;
			timer = new Timer();
			// The code and domain are read once here, so the scheduled task keeps using these
			// values.
			final String unitCode = EjbInvoke.getCommonFacade().getLocalUnitCode();
			final String platformDomain = EjbInvoke.getCommonFacade().getPlatformDomain();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// An exception escaping a java.util.Timer task would stop the timer thread, so
					// it is caught to keep later hourly runs going.
					try {
						LicenseValidate.refreshLicense(unitCode, platformDomain);
					} catch (Exception e) {
					}
				}
			};
			// The first run starts now, then repeats every hour.
			timer.schedule(task, new Date(), executionTime);
		}
	}

}
