/*
 * Runtime-retained method marker for a method that creates an instance of some POJO type.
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
 *      标识当前方法有 创建某种类型POJO/实例的目的
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardEntityInstanceCreate {

    // Required boolean with no default, so each use must state it, for example sureFullField =
    // true.
    boolean sureFullField();

    // Also required, so each use must give both booleans.
    boolean sureRequireField();

    boolean absentActive() default false;

    String[] absentActiveSuggest() default {};

}
