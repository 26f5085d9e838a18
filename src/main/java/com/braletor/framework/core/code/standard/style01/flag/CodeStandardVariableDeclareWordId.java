/*
 * Runtime-retained marker for content that describes an id, usable on fields, types, locals and
 * methods, with only the absent-active pair.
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
 *      标识当前 被标记的内容 用来 描述 id
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardVariableDeclareWordId {

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}
