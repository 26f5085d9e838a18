/*
 * Declares a documented annotation for method parameters, kept at run time for reflection, with
 * one boolean value() that defaults to true.
 */
package com.braletor.framework.web.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EnumParam
{
    boolean value() default true;
}
