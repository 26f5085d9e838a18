/*
 * Runtime parameter annotation read by ParameterFormatResolver. It gives the conversion type and
 * format, and whether a missing request value is rejected.
 */
package com.braletor.framework.web.resolver;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 特殊类型的参数注解
 * 一般用于需要转换格式、正常请求无法处理的参数，例如时间
 */
@Target({ java.lang.annotation.ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Param {

	ParamType type();

	String format();

	boolean require() default true;

}
