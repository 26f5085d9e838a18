/*
 * Annotation for methods, kept at runtime so it can be read by reflection; its value holds a short
 * description of what the method does.
 */
package com.braletor.framework.util.log.trace;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  @描述 链路跟踪断点注解，仅限method
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TraceTrigger {
	String value() default "请用简短的文字描述这个方法是做什么用的";
}
