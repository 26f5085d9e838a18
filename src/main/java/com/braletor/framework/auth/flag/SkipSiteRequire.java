/*
 * A marker annotation with no attributes, kept at runtime and allowed only on methods, so
 * reflection can test whether it is present.
 */
package com.braletor.framework.auth.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface SkipSiteRequire {
}
