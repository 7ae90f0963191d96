/*
 * Handles any exception from a Spring MVC handler by printing its stack trace and rendering the
 * "common/error" view, with the exception message under the model key "EXCEPTION".
 */
package com.elrinix.platform.web.exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class WebExceptionResolver implements HandlerExceptionResolver {
	@Override
	public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception e) {
		e.printStackTrace();
		return new ModelAndView("common/error", "EXCEPTION", e.getMessage());
	}
}
