/*
 * Resolves controller arguments marked Param or EnumParam from the request parameter named like
 * the argument. Param values are converted by type and format, which currently means timestamps to
 * Date. EnumParam values are matched against the enum constants of the argument's declared type.
 * Missing values give null unless the annotation marks them as required, and unusable input
 * becomes a bad-request error.
 */
package com.braletor.framework.web.resolver;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.Require;
import com.braletor.framework.web.bean.EnumParam;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

@SuppressWarnings("all")
public class ParameterFormatResolver implements HandlerMethodArgumentResolver {

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return parameter.hasParameterAnnotation(Param.class) //
				|| parameter.hasParameterAnnotation(EnumParam.class);
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

		// Param wins when both annotations are present.
		if (parameter.hasParameterAnnotation(Param.class)) {
			return resolveArgument(//
					parameter.getParameterAnnotation(Param.class), //
					parameter, //
					mavContainer, //
					webRequest, //
					binderFactory);
		}
		if (parameter.hasParameterAnnotation(EnumParam.class)) {
			return resolveArgument(//
					parameter.getParameterAnnotation(EnumParam.class), //
					parameter, //
					mavContainer, //
					webRequest, //
					binderFactory);
		}
		throw new BusyException("supportsParameter判断错误");

	}

	public <E> Object resolveArgument(EnumParam enumParam, MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

		final String name = parameter.getParameterName();
		final HttpServletRequest req = (HttpServletRequest) webRequest.getNativeRequest(HttpServletRequest.class);
		final String paramValue = req.getParameter(name);
		final Class<?> enumType = parameter.getParameterType();
		// The argument's declared type must be an enum; otherwise this is a coding fault, not bad
		// input.
		AssertUtil.assertNotFatal(enumType.isEnum(), "参数%s %s必须是枚举类请修改代码", parameter, name);

		final Set<?> types = (Set<?>) Stream.of(enumType.getEnumConstants()).collect(Collectors.toSet());
		if (paramValue != null) {
			// An empty string is rejected before matching, with its own message listing the
			// allowed values.
			AssertUtil.assertNoBadReq(paramValue.length() > 0, Status.BadReq.illEnum, //
					"参数%s不能为长度为0的字符串,可选值为%s", //
					name, types);

			// Matching uses toString and is exact and case-sensitive. For constants RED and BLUE,
			// "RED" returns RED, while "red" is rejected with the allowed set.
			return types.stream()//
					.filter(e -> e.toString().equals(paramValue))//
					.findFirst()//
					.orElseThrow(() -> new BadReqException(Status.BadReq.illEnum, //
							"参数%s:[%s]正确取值范围是:%s", //
							name, paramValue, types));
		} else {
			// When enumParam.value() is true, an absent parameter is rejected as noReq; otherwise
			// the argument is null.
			AssertUtil.assertNoBadReq(!enumParam.value(), Status.BadReq.noReq, //
					"参数%s必须传,可选值为%s",//
					name, types);
		}
		return null;
	}

	public Object resolveArgument(Param param, MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {

		final String name = parameter.getParameterName();
		final HttpServletRequest req = (HttpServletRequest) webRequest.getNativeRequest(HttpServletRequest.class);
		final String paramValue = req.getParameter(name);
		// An absent parameter resolves to null when require is false; otherwise validateParams
		// rejects it.
		if (paramValue == null) {
			AssertUtil.validateParams(!param.require(), "参数:%s必须提供", name);
			return null;
		}

		final ParamType type = param.type();
		final String format = param.format();
		switch (type) {
		case date: {
			// The numeric check runs before Long.parseLong, so text input is reported as a bad
			// request.
			AssertUtil.assertNoBadReq(paramValue, Require.isNumber, "参数%s:[%s]必须是数字", //
					name, paramValue);
			// Milliseconds are used as they are, while seconds are scaled by 1000; for example,
			// "1500" becomes Date(1500000).
			if (DateFormat.milliseconds.equals(format)) {
				return new Date(Long.parseLong(paramValue));
			} else if (DateFormat.seconds.equals(format)) {
				// 秒级时间戳
				return new Date(1000 * Long.parseLong(paramValue));
			}
		}

		// A date with any other format falls out of the switch, as does any other type, and ends
		// in the UnsupportedException below.
		default: {

		}

		}

		throw new UnsupportedException("参数%s目前不支%s持格式的%s类型", //
				parameter, format, type);
	}

}
