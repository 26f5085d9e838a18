/*
 * Runtime marker for a method that is undefined or unusable. It carries the unknown-standard tip
 * and records both reasons and advice.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于标注此java类的方法是不可用的
 *
 * 根据cause字段可以解释为什么没有定义/定义不可用，suggest字段给出建议
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip
public @interface CodeStandardUndefinedMethod {
    // Required reasons why the method is not usable.
    String[] cause();
    // Required advice text.
    String[] suggest();
}
