/*
 * Passes request header values to a list of handlers before a controller method runs. Each handler
 * names its header through getParamKey, and the interceptor reads that header and calls handle
 * with the value, in constructor order. The request always proceeds, whatever the handlers do.
 */
package com.braletor.framework.web.interceptor;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.web.handler.HttpHeaderParamsHandler;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.method.HandlerMethod;

/**
 * 可以从header中扫描到加到contxet中去
 * 
 */
public class HttpHeaderParamsInterceptor extends OptionsFilterInterceptor {

	private Logger logger = LogManager.getLogger(HttpHeaderParamsInterceptor.class);

	private List<HttpHeaderParamsHandler> handlers;

	public HttpHeaderParamsInterceptor(HttpHeaderParamsHandler... handler) {
		// Each handler goes through AssertUtil.assertMethodRequire once, when the interceptor is
		// built.
		handlers = Stream.of(handler).peek(hd -> AssertUtil.assertMethodRequire(hd, "handler"))
				.collect(Collectors.toList());
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, HandlerMethod handlerMethod)
			throws Exception {
		for (HttpHeaderParamsHandler handler : handlers) {
			String paramKey = handler.getParamKey();
			AssertUtil.assertMethodRequire(paramKey, "handler.getParamKey()");
			String paramValue = request.getHeader(paramKey);
			// An absent header skips this handler, but an empty header value is still passed on.
			if (paramValue == null) {
				continue;
			}
			// Any Throwable from a handler is logged and swallowed, so one bad header cannot block
			// the request or the handlers after it.
			try {
				handler.handle(paramValue);
			} catch (Throwable e) {
				logger.error("解析参数header[{}]参数:[{}]异常", paramKey, paramValue, e);
			}
		}

		return true;
	}
}
