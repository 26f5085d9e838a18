/*
 * Runtime-retained marker that lists the words of a declared name, each as a VariableDeclareWord
 * entry with word and comment text.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      代码标记
 *      标识 sureVariableDeclareWordTags 内容为当前属性的含义.
 *      如果 sureVariableDeclareWordTags 描述的是 当前属性的一部分含义, 则使用 WordTag.tip
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardVariableDeclareWord {

    // Required array of nested annotations. Reflection returns the entries in source order, as
    // with the five entries on CodeStandardVariableDeclareSingleWord.
    VariableDeclareWord[] words();

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}
