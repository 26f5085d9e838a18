/*
 * Runtime class-level marker with a required short registration name and optional describe lines,
 * which the model's own comment says feed table creation and updates.
 */
package com.braletor.framework.model.document.flag;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used bare, so reading DatabaseTransformObject from this annotation type gives the four default
 * finders.
 */
@DatabaseTransformObject
@CodeStandardVariableDeclareWordDbto
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DbtoClassFlag {

	/**
	 * 作为一个注册类简称
	 *
	 * @return
	 */
	String value();

	/**
	 * 描述model的目的，经过机器抓取后会尝试自动创建表，更新表结构，更新表数据
	 *
	 * @return
	 */
	String[] describe() default {};

}
