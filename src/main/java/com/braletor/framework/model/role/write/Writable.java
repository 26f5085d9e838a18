/*
 * Groups any number of Insertable and Updatable rules on one field, both empty by default.
 */
package com.braletor.framework.model.role.write;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述
 * <p>
 * 写操作
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Writable {


	Insertable[] insert() default {};

	Updatable[] update() default {};


}
