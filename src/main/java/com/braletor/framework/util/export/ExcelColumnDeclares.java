/*
 * Groups several column declarations under a distinguishing name and a root path for a list, so
 * one property can be shown in several forms; it applies to methods and types.
 */
package com.braletor.framework.util.export;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来从同一个属性的值中生成多形式的展示时使用的注解标注
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelColumnDeclares{
    /**
     * 用来作为区分标识
     */
    String name();
    /**
     * 从根路径中获取出集合列表来
     */
    String listRootPath();

    ExcelColumnDeclare[] value();
}
