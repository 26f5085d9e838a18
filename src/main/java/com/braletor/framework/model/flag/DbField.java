package com.braletor.framework.model.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库字段比较特别着重使用驼峰分隔符用该注解提取表信息
 * <p>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DbField {

	/**
	 * 作为数据库的字段
	 *
	 * @return
	 */
	String value() default "default";

}
