/*
 * Runtime-retained method marker stating that a method initializes or sets properties of a simple
 * type. It holds only the absent-active pair.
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
 *      表示当前方法的功能类型为 <对应的 simple typ 初始化/属性设置>
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodSetSimpleInstance {

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}
