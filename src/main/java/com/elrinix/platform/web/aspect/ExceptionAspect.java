/*
 * Around each method annotated with UserActionLog, manages the session attribute
 * "user_operating_result" that holds a message for the user. The before advice clears it, and the
 * after advice fills it from the request attribute of the same name, or from a default completion
 * message. Both expect to run on a thread bound to the current web request.
 */
package com.elrinix.platform.web.aspect;

import com.elrinix.platform.utilities.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class ExceptionAspect {

	@Pointcut("@annotation(com.elrinix.platform.annotation.UserActionLog)")
	public void controllerAspect() {
	}

	/**
	 * Before advice.
	 * 
	 * @param joinPoint
	 *            join point for advice
	 */
	@Before("controllerAspect()")
	public void doBefore(JoinPoint joinPoint) {
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		final HttpServletRequest req = attributes.getRequest();
		// Clearing first keeps a message from an earlier action out of the session while this
		// method runs.
		req.getSession().removeAttribute("user_operating_result");
	}

	/**
	 * After advice.
	 * 
	 * @param joinPoint
	 *            join point for advice
	 */
	@After("controllerAspect()")
	public void doAfter(JoinPoint joinPoint) {
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		final HttpServletRequest req = attributes.getRequest();
		HttpSession session = req.getSession();
		// Used when the request attribute is null or its string is empty; a value such as "Saved"
		// replaces it.
		String result = "您的请求已完成！";
		Object resultObject = req.getAttribute("user_operating_result");
		if (null != resultObject && !StringUtils.isEmpty(resultObject.toString())) {
			result = resultObject.toString();
		}
		session.setAttribute("user_operating_result", result);
	}

}
