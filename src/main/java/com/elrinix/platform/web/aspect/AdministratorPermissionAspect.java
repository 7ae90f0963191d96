/*
 * Runs before every method annotated with AdministrativePermissionCheck and blocks the call when
 * that method demands a system administrator but the current request is not marked as one. The
 * annotation's systemAdministrator flag is found by reflection on the target class, and the
 * administrator mark is the IS_ADMINISTRATOR request attribute. Refusal is signalled by throwing
 * SecurityException.
 */
package com.elrinix.platform.web.aspect;

import com.elrinix.platform.annotation.AdministrativePermissionCheck;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
@Aspect
public class AdministratorPermissionAspect {

	@Before("@annotation(com.elrinix.platform.annotation.AdministrativePermissionCheck)")
	public void doBefore(JoinPoint joinPoint) {
		boolean pointvalue = getControllerMethodDescription(joinPoint);
		System.out.println("=-=-AdministratorPermissionAspect=-=" + pointvalue);
		// Requires a servlet request bound to the current thread; outside one, the holder returns
		// null and the next line throws.
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		HttpServletRequest req = attributes.getRequest();
		// 要求系统管理员而当前用户不是管理员（IS_ADMINISTRATOR由ApplicationPermissionInterceptor设置）时拒绝执行
		if (pointvalue && !Boolean.TRUE.equals(req.getAttribute("IS_ADMINISTRATOR"))) {
			throw new SecurityException("您没有管理员权限！");
		}
	}

	// 获取切入点参数
	public static boolean getControllerMethodDescription(JoinPoint joinPoint) {
		// Any exception during the lookup is swallowed and false is returned.
		String targetName = joinPoint.getTarget().getClass().getName();
		String methodName = joinPoint.getSignature().getName();
		Object[] arguments = joinPoint.getArgs();
		boolean result = false;
		try {
			Class targetClass = Class.forName(targetName);
			Method[] methods = targetClass.getMethods();
			for (Method method : methods) {
				// Overloads are told apart only by argument count, so with foo(String) and
				// foo(Integer) the first one listed by getMethods wins.
				if (method.getName().equals(methodName)) {
					Class[] clazzs = method.getParameterTypes();
					if (clazzs.length == arguments.length) {
						result = method.getAnnotation(AdministrativePermissionCheck.class).systemAdministrator();
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
}
