/*
 * Runtime-retained marker for a POJO that transforms database POJOs, usable on fields, types,
 * locals and methods. It carries only the absent-active pair.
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
 *      Database Transform Object
 *      数据带对象
 *      本 POJO 类 是数据 POJO 的转换对象
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardVariableDeclareWordDbto {

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}
