/*
 * Runtime marker for a method whose work is unfinished. It carries the unknown-standard tip so a
 * code checker can warn on it.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于标注某个方法的功能未完成
 * 编译期检测代码时记得警告告示
 * value字段给出一些建议描述
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip
public @interface CodeStandardMethodTodo {


    // Required notes with suggestions.
    String[] value();
}
