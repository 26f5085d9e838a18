/*
 * Runtime-retained method marker for code still to be written. It has a required value that holds
 * notes.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      代码标记
 *      描述当前方法为待开发代码标识
 * </pre>
 */
@CodeStandardTip
@UnknownStandardTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodTodo {

    // Because this element is named value, a use may write @CodeStandardMethodTodo("note") and
    // Java wraps the one string into an array.
    String[] value();

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}
