/*
 * Runtime marker for a method whose code does not match its declared function. It carries the
 * unknown-standard tip so checkers can warn on it.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于标注某个方法的代码不符合其声明的功能
 * 编译期检测代码时记得警告告示
 * value字段给出一些建议描述
 *
 * 此方法的代码需要分析用户业务滞后修改，否则可能会对其他方法产生回归
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip
public @interface CodeStandardUnknownMethod {


    // Required notes. Changing such a method without analysis may cause regressions in other
    // methods.
    String[] value();
}
