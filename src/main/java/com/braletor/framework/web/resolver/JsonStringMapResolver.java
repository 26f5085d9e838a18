/*
 * Turns a request parameter that holds JSON into a map, for controller arguments marked
 * JsonStringMap or JsonIntegerMap. resolveArgument reads the parameter with the same name as the
 * method argument. One of two overloads then parses it through GsonUtil with a millisecond date
 * Gson and wraps the result in Optional. A missing value yields Optional.empty unless the
 * annotation's require is true, and malformed input becomes a BadReqException.
 */
package com.braletor.framework.web.resolver;

import com.google.gson.JsonSyntaxException;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.web.bean.JsonIntegerMap;
import com.braletor.framework.web.bean.JsonStringMap;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Optional;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * 把 json 形式的请求参数解析成 map
 */
public class JsonStringMapResolver implements HandlerMethodArgumentResolver {

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		boolean flag = parameter.hasParameterAnnotation(JsonStringMap.class)//
				|| parameter.hasParameterAnnotation(JsonIntegerMap.class);
		return flag;
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

		final String paramName = parameter.getParameterName();
		HttpServletRequest req = (HttpServletRequest) webRequest.getNativeRequest(HttpServletRequest.class);
		// The lookup uses the argument's own name, so the request parameter must match it exactly.
		final String paramValue = req.getParameter(paramName);

		// JsonStringMap is checked first, so a parameter carrying both annotations is parsed as a
		// StringMap.
		if (parameter.getParameterAnnotation(JsonStringMap.class) != null) {

			JsonStringMap jsonStringMap = (JsonStringMap) parameter.getParameterAnnotation(JsonStringMap.class);

			return resolveArgument(jsonStringMap, paramName, paramValue);

		}

		if (parameter.getParameterAnnotation(JsonIntegerMap.class) != null) {
			JsonIntegerMap jsonIntegerMap = (JsonIntegerMap) parameter.getParameterAnnotation(JsonIntegerMap.class);
			return resolveArgument(jsonIntegerMap, paramName, paramValue);
		}
		// This is reached only if neither annotation is present, which means the method was called
		// without supportsParameter accepting the parameter.
		throw new BusyException("supportsParameter判断错误");
	}

	/**
	 * 序列化一个json IntegerMap
	 */
	public Object resolveArgument(JsonIntegerMap jsonIntegerMap, String paramName, String paramValue) {
		// The check passes when a value is present or the map is optional; for example, an absent
		// value with require true is rejected as noReq. It sits outside the try, so its exception
		// is not caught and rewrapped below.
		AssertUtil.assertNoBadReq(paramValue != null || !jsonIntegerMap.require(), Status.BadReq.noReq,
				"参数:[%s]必须传一个json形的map", paramName);
		// JsonSyntaxException is a RuntimeException, so its catch must come first to keep the
		// illParam status. Any other runtime failure from parsing gets a plain BadReqException.
		try {
			if (paramValue != null) {

				return Optional.of(GsonUtil.fromIntegerMap(paramValue, GsonUtil.buildMilliSecondDateGson()));
			}
			return Optional.empty();
		} catch (JsonSyntaxException e) {
			throw new BadReqException(e, Status.BadReq.illParam, "json语法错误,无法解决成IntegerMap", paramName, paramValue);
		} catch (RuntimeException e) {
			throw new BadReqException(e, "参数%s:[%s]无法解析成IntegerMap", paramName, paramValue);
		}
	}

	/**
	 * 序列化一个 json StringMap
	 */
	public Object resolveArgument(JsonStringMap jsonStringMap, String paramName, String paramValue) {
		AssertUtil.assertNoBadReq(paramValue != null || !jsonStringMap.require(), Status.BadReq.noReq,
				"参数:[%s]必须传一个json形的map", paramName);
		// Same flow as the IntegerMap overload, differing only in the GsonUtil parser and the
		// messages.
		try {
			if (paramValue != null) {

				return Optional.of(GsonUtil.fromStringMap(paramValue, GsonUtil.buildMilliSecondDateGson()));
			}
			return Optional.empty();
		} catch (JsonSyntaxException e) {
			throw new BadReqException(e, Status.BadReq.illParam, "json语法错误,无法解决成StringMap", paramName, paramValue);
		} catch (RuntimeException e) {
			throw new BadReqException(e, "参数%s:[%s]无法解析成StringMap", paramName, paramValue);
		}
	}

}
