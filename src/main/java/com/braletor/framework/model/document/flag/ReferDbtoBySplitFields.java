package com.braletor.framework.model.document.flag;

import com.braletor.framework.model.dbto.Dbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 切分字段获取多个dbto
 * <p>
 * 切分字段获取多个dbto
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReferDbtoBySplitFields {

	/**
	 * 引用的类的class类
	 *
	 * @return
	 */
	Class<? extends Dbto> dbtoClass();

	/**
	 * 用于查询的字段
	 *
	 * @return
	 */
	String field();

	/**
	 * 切分字符
	 *
	 * @return
	 */
	String itemsSplitKey() default ",";

}
