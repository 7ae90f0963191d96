/*
 * Decides, before each Spring MVC handler runs, whether the logged-in user may open the
 * application that owns the request path. preHandle finds the application id in the path-prefix
 * map that InitListener stores in the servlet context, then asks the application facade for read
 * access, and redirects to the denial page when that access is missing. It also sets
 * IS_ADMINISTRATOR and HAS_WRITE_ACTION as request attributes for the views. Requests with no
 * current username pass through unchecked.
 */
package com.elrinix.platform.web.interceptor;

import com.elrinix.platform.common.constants.AppIdConstants;
import com.elrinix.platform.utilities.EjbInvoke;
import com.elrinix.platform.utilities.PlatformUtil;
import com.elrinix.platform.utilities.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class ApplicationPermissionInterceptor implements HandlerInterceptor {

	@Override
	public void afterCompletion(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception exception)
			throws Exception {
	}

	@Override
	public void postHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
	}

	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		
		//未登录，不进行判断
		if(StringUtils.isEmpty(PlatformUtil.getCurrentUsername()))
			return true;
		
		//设置当前用户是否管理员
		request.setAttribute("IS_ADMINISTRATOR", EjbInvoke.getUserFacade().isAdministrator());
		
		// A path that matches no registered prefix resolves to the platform id, which is never
		// checked.
		Long appId = getAppIdByUri(request);
		//平台不拦截
		if(AppIdConstants.PLATFORM.equals(appId))
			return true;
		
		//判断是否有权限访问，没权限，跳转到无权访问页面
		if(!EjbInvoke.getApplicationFacade().hasAppReadActionForMe(appId)) {
			// Returning false after the redirect stops the handler chain, so the controller does
			// not run.
			response.sendRedirect("/oa/permission-denied");
			return false;
		}
			
		//设置对当前应用的操作权限
		request.setAttribute("HAS_WRITE_ACTION", EjbInvoke.getApplicationFacade().hasAppWriteActionForMe(appId));
		return true;
	}
	
	private Long getAppIdByUri(HttpServletRequest request) {
		String uri = PlatformUtil.getRequestPath(request);
		@SuppressWarnings("unchecked")
		Map<String,Long> urlIdMapping = (Map<String,Long>)request.getServletContext().getAttribute("APP_URL_ID_MAPPING");
		// The map's reverse key order puts a longer URL before any prefix of it. With keys "/a"
		// and "/a/b", the path "/a/b/list" reaches "/a/b" first and takes its id.
		for (Map.Entry<String,Long> entry : urlIdMapping.entrySet()) {
			if(uri.startsWith(entry.getKey()))
				return entry.getValue();
		}
		return AppIdConstants.PLATFORM;
	}

}
