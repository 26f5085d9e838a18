/*
 * Runtime-retained annotation for fields that holds one string value, readable through reflection.
 */
package com.braletor.framework.util.string.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonPath {
    String value();
}
