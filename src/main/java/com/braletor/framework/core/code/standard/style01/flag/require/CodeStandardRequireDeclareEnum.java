package com.braletor.framework.core.code.standard.style01.flag.require;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 告诉开发者，当前位置需要申明一个枚举。
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip()
public @interface CodeStandardRequireDeclareEnum {
	/**
	 * 建议的枚举选项名称。
	 */
	String[] suggestOptionNames();

	/**
	 * 建议的枚举选项标题。
	 */
	String[] suggestOptionNameTitles();

	/**
	 * 构造此声明需求的原因。
	 */
	String[] cause();
}
