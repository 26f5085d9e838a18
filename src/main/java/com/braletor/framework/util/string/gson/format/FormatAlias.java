/*
 * Declares one named alias inside a ResponseFormat scheme, so a request's format parameter can
 * name the alias instead of spelling out commands. An alias carries either explain strings, whose
 * MessageFormat placeholders are filled from params, or typed command annotations, but never both.
 * ResponseFormatAnnotationSupport turns either form into one explain string joined with '/'.
 */
package com.braletor.framework.util.string.gson.format;

import com.braletor.framework.util.string.gson.format.bean.Concat;
import com.braletor.framework.util.string.gson.format.bean.Fill;
import com.braletor.framework.util.string.gson.format.bean.Json;
import com.braletor.framework.util.string.gson.format.bean.Mapper;
import com.braletor.framework.util.string.gson.format.bean.Merge;
import com.braletor.framework.util.string.gson.format.bean.MergeList;
import com.braletor.framework.util.string.gson.format.bean.Remove;
import com.braletor.framework.util.string.gson.format.bean.Rename;
import com.braletor.framework.util.string.gson.format.bean.Retain;
import com.braletor.framework.util.string.gson.format.bean.Union;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于统一规划json处理合并，删除，重命名等的别名管理方案
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FormatAlias {

    /**
     * 别名，作为入口参数
     */
    String alias();

    /**
     * 直接书写的命令解释，与其它命令注解互斥
     */
    String[] explain() default {};

    /**
     * Rename and the command arrays below are serialized grouped by kind in a fixed order, not in
     * the order they are declared.
     */
    Rename[] rename() default {};

    /**
     * json处理别名
     */
    Json[] json() default {};

    Fill[] fill() default {};

    Merge[] merge() default {};

    MergeList[] mergeList() default {};

    /**
     * 移除key
     */
    Remove[] remove() default {};

    Union[] union() default {};

    Mapper[] mapper() default {};

    Concat[] concat() default {};

    Retain[] retain() default {};

    /**
     * explain中占位符的替换参数
     */
    String[] params() default {};

}
