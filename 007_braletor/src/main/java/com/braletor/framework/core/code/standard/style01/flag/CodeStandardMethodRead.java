/*
 * Runtime marker for reading methods. It can also sit on other annotations, as the get-one-by-id
 * marker does.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于注解一个方法是读取的方法
 * <p>
 * 注解的字段用于标记此方法的功能语义/含义
 */
@Target({ElementType.METHOD,ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodRead {
    // This required element picks what the read means.
    ReadActionType action();
}
