/*
 * Declares an annotation with no elements for methods, kept at run time so reflection can read it.
 */
package com.braletor.framework.util.thread;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ThreadAutoFollowMsg {
}
