/*
 * A runtime annotation for parameters or methods that marks a site id. Its require flag defaults
 * to true.
 */
package com.braletor.framework.auth.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.PARAMETER, ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface SiteId {
	boolean require() default true;
}
