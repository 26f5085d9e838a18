package com.braletor.framework.core.code.standard.style01.flag.tip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记用于：foreign key 外键
 * database 数据库定位
 */
@WordCommentCommentTip
@WordCommentWordTip
@WordCommentForeignKeyTip
@Target(value = {ElementType.FIELD,ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface WordCommentForeignKeyTip {
}
