/*
 * The controller-method hook always returns true, so every request passes; resource handlers and
 * other handlers are passed by the parent.
 */
package com.braletor.framework.web.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;

/**
 * 这是一个空的拦截器，对所有请求都直接放行
 */
public class UnFoundApiMappingInterceptor extends OptionsFilterInterceptor {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handler)
			throws Exception {

		return true;
	}

}
