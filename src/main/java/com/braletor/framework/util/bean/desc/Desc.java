/*
 * Runtime-retained description text for types, fields and type uses, readable by reflection;
 * FieldOptionDesc.fromField reads it from fields.
 */
package com.braletor.framework.util.bean.desc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体的描述
 */
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Desc {
    String value();
}
