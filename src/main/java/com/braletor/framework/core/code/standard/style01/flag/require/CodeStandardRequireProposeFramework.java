package com.braletor.framework.core.code.standard.style01.flag.require;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 告诉开发者，当前方法需要引入框架能力提供
 * 例如：缓冲能力
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip()
public @interface CodeStandardRequireProposeFramework {

	/**
	 * 要求框架支持的标题
	 */
	String title();

	/**
	 * 相关框架的文档地址。{@link #title()}
	 */
	String[] documentUrl() default {};

	/**
	 * 推荐引入的框架名称。
	 */
	String[] suggest();

	/**
	 * 提出此需求的原因。
	 */
	String[] cause();
}
