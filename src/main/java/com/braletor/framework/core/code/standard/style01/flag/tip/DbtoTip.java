package com.braletor.framework.core.code.standard.style01.flag.tip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记用于：一个bean实例对应一个或多个表的字段
 */
@WordCommentDbtoTip
@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface DbtoTip {
}
