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
 *      标识当前所标记的 类型 有缺失
 *      常用于 某个法规性的规则 检测出 不符合, 标记该 标记以起警示作用
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardAbsentActive {

    /**
     * 默认false, 即 缺失的.
     */
    boolean absentActive() default false;

    /**
     * 默认为 空.
     */
    String[] absentActiveSuggest() default {};

}
