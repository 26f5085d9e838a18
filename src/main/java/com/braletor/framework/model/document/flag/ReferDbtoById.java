package com.braletor.framework.model.document.flag;

import com.braletor.framework.model.dbto.Dbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 目标对象之间的对象引用
 * <p>
 * 该引用会导致当前对象拉取对应的目标对象
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReferDbtoById {

	/**
	 * 引用的类的class类
	 *
	 * @return
	 */
	Class<? extends Dbto> dbtoClass();

}
