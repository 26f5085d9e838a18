package com.braletor.framework.model.document.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过快照json引用bean
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReferBeanBySnapshotJson {

	/**
	 * 引用的类的class类, 该类必须实现 <tt>Gsonable</tt>
	 * @return
	 */
	Class<?> beanClass();
}
