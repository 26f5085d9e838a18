package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 样式：被注解的java类的成员变量为通过外键冗余的字段
 * <p>
 * 用来标注一个java类的成员变量是如何为数据库表的字段的数据来源
 */

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardDatabaseFieldRedundancyByForeignKey {
    //外键的数据来自其他表的字段名字
    String foreignKeyName();
    //外键的数据到底来自哪个表
    Class<?> foreignKeyBeanClass();
    //在foreignKeyBeanClass表中拿到的foreignKeyName对应的值 放到了本表的targetName字段上
    String targetName();
}
