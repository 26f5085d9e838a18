/*
 * Container that lets one field or class carry several Filter annotations; FilterSupport reads its
 * entries before a lone Filter on the same element.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 组装filter
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Filters {

    Filter[] value() default {};
}
