package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对变量命名过程中，设计的材料字段的认知上的补充材料。
 * @see CodeStandardVariableDeclareWord 一次性统一解释的注解。
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface VariableDeclareWord{
	/**
	 * 声明的单词<br>
	 */
	String word();

	/**
	 * 单词的解释<br>
	 */
	String[] comment();
}
