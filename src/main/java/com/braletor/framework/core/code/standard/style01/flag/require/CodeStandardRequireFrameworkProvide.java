package com.braletor.framework.core.code.standard.style01.flag.require;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 告诉开发者，当前方法需要框架提供某种能力。
 * 例如：缓冲能力
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip()
public @interface CodeStandardRequireFrameworkProvide {
	/**
	 * 要求框架提供的能力。
	 */
	String[] demand();

	/**
	 * 提供必要demand能力的推荐框架名称。
	 */
	String[] suggest() default {};

	/**
	 * 构造此声明需求的原因。
	 */
	String[] cause();
}
