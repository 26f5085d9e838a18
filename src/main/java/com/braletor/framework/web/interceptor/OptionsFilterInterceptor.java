/*
 * Routes Spring MVC pre-handling by handler kind. Controller methods go to the subclass's
 * HandlerMethod overload, and static resource requests pass untouched. Any other handler is logged
 * as a warning and let through, so subclasses only ever see HandlerMethod handlers.
 */
package com.braletor.framework.web.interceptor;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

public abstract class OptionsFilterInterceptor implements HandlerInterceptor {
	private Logger logger = LogManager.getLogger(OptionsFilterInterceptor.class);

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
			// The cast selects the abstract overload rather than this method, so there is no
			// recursion, and its result decides whether the request continues.
			return this.preHandle(request, response, (HandlerMethod) handler);
		}
		if (handler instanceof ResourceHttpRequestHandler) {

			logger.debug("这是一个资源请求不要走api的拦截");
			return true;
		}
		// 其他类型的 handler 只记录警告并放行
		logger.warn("这里要重点检查为什么 handle:{} 不是一个org.springframework.web.method.HandlerMethod,method:{},暂时略过", handler.getClass(),
				request.getMethod());
		return true;
	}

	/**
	 * 这里和 {@link HandlerInterceptor#preHandle(HttpServletRequest, HttpServletResponse, Object)} 最大不同点是
	 * handler 必须是{@link HandlerMethod}
	 */
	public abstract boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod)
			throws Exception;

}
