/*
 * A runtime annotation for parameters or methods that states staff rules. Its require flag
 * defaults to true, and its value, requireRole and refuseRole string arrays are empty by default.
 */
package com.braletor.framework.auth.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public  @interface UserStaff {

	boolean require() default true;

	String[] value() default{};

	String[] requireRole() default{};

	String[] refuseRole() default{};
}
