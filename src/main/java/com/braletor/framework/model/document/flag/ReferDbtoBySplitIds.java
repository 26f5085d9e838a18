package com.braletor.framework.model.document.flag;

import com.braletor.framework.model.dbto.Dbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 切分id获取多个dbto
 * <p>
 * 切分id获取多个dbto
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReferDbtoBySplitIds {

	/**
	 * 引用的类的class类
	 *
	 * @return
	 */
	Class<? extends Dbto> dbtoClass();


	/**
	 * 切分字符
	 *
	 * @return
	 */
	String itemsSplitKey() default ",";

}
