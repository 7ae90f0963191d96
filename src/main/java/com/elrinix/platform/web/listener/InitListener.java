/*
 * Runs when the web application starts and stops. Startup sets CAS properties, deploys the
 * applications described in /app.xml on the classpath, and registers their ids together with the
 * platform id under the local unit code. It then refreshes license and application data, publishes
 * a URL-to-id map as the APP_URL_ID_MAPPING context attribute, and restarts the register timer.
 * Each of the first three steps catches its own exception, so a failure there does not stop the
 * later steps. Shutdown undeploys the applications kept from startup.
 */
package com.elrinix.platform.web.listener;

import com.elrinix.platform.common.constants.AppIdConstants;
import com.elrinix.platform.entity.Application;
import com.elrinix.platform.utilities.AppXmlUtil;
import com.elrinix.platform.utilities.EjbInvoke;
import com.elrinix.platform.utilities.PlatformUtil;
import com.elrinix.platform.utilities.RegisterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class InitListener implements ServletContextListener {

	private static final String APP_XML_PATH = "/app.xml";

	/**
	 * Stays null when deployment throws, and both registerApplication and contextDestroyed then
	 * treat it as nothing to handle.
	 */
	private List<Application> applications = null;

	public void contextDestroyed(ServletContextEvent event) {
		// 应用初始化失败时没有需要卸载的应用
		if (null == applications) {
			return;
		}
		for (Application app : applications) {
			EjbInvoke.getApplicationFacade().unDoDeployApplication(app.getId());
		}
	}

	public void contextInitialized(ServletContextEvent event) {

		//设置Cas属性
		PlatformUtil.setCasProperty(event.getServletContext());
		
		//部署并管理应用
		try {
			applications = doAppInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//注册应用
		try {
			registerApplication(applications);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//刷新许可证和应用信息
		try {
			RegisterUtil.refreshLicenseAndApplication();
		} catch (Exception e) {
			System.err.println("获取注册信息失败！" + e.getMessage());
		}
		
		//设置应用地址映射
		getAppUrlIdMapping(event.getServletContext());
		
		//刷新注册定时器
		RegisterUtil.refreshRegisterTimer();
	}

	// 初始化导入应用
	private List<Application> doAppInit() throws Exception {

		return AppXmlUtil.updateApplication(InitListener.class
				.getResourceAsStream(APP_XML_PATH));
	}

	// 注册应用,默认平台已注册
	private void registerApplication(List<Application> applications)
			throws Exception {
		// 获取本单位编码
		String unitCode = EjbInvoke.getCommonFacade().getLocalUnitCode();
		// Skipped entirely when either the unit code or the application list is missing, so the
		// platform id is not registered on its own.
		if (null != unitCode && null != applications) {
			List<Long> ids = new ArrayList<Long>();
			// 平台应用默认要注册
			ids.add(AppIdConstants.PLATFORM);
			for (Application app : applications) {
				ids.add(app.getId());
			}
			// 调用接口注册
			RegisterUtil.registerApps(unitCode, ids);
		}
	}

	// 得到应用URL和ID的关系,用于权限控制时通过url取应用ID
	// 按URL倒序排列，一个应用的URL是另一个的前缀时，较长的先匹配
	@SuppressWarnings("unchecked")
	private static void getAppUrlIdMapping(ServletContext context) {
		// When two apps share a URL, the later put replaces the earlier id, so only one id per URL
		// survives.
		Map<String, Long> appUrlIdMapping = new TreeMap<String, Long>(Collections.<String> reverseOrder());

		List<Application> apps = EjbInvoke.getApplicationFacade()
				.getAllDeployedApps();
		// A null list leaves the map empty, and every request then resolves to the platform id.
		if (null != apps) {
			for (Application app : apps) {
				appUrlIdMapping.put(app.getUrl(), app.getId());
			}
		}
		context.setAttribute(
				"APP_URL_ID_MAPPING",
				appUrlIdMapping);
	}
}
