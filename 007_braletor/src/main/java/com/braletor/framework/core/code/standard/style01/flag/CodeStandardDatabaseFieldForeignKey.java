/*
 * Runtime marker for a field whose column is a foreign key, naming the entity class the key points
 * to.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 样式：被注解的java类的成员变量为 "foreign key"字段
 * <p>
 * 用来标注一个java类的成员变量是如何为数据库表的字段的数据来源
 */

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardDatabaseFieldForeignKey {
    // This element is required and has no default.
    Class<?> foreignKeyBeanClass();
}
