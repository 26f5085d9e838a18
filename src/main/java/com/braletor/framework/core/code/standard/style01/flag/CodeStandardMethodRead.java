/*
 * Runtime-retained marker for read methods. It also targets annotation types, so a specific read
 * marker can carry it as a meta-annotation with a fixed action.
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
 *      描述当前方法与 者读方法 有关联 , 即 标识其为 读方法
 *      需要在后面增加一个 ReadAction 描述
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodRead {

    // Required ReadActionType constant. It must be an enum because annotation elements here are
    // written as its constants, as in action = ReadActionType.getOneBeanById.
    ReadActionType action();

    boolean absentActive() default false;

    String[] absentActiveSuggest() default {};

}
