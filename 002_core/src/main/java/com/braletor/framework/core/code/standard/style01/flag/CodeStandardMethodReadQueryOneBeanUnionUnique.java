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
 *      标识某个方法的功能是 从存储介质中读取一条对象信息
 * </pre>
 * used:
 * <p>
 * 与 read 区别上
 * + read 也可以说是功能/用途
 * + getOneBeanById 是条件
 * </p>
 *
 */
@CodeStandardMethodRead(action = ReadActionType.getOneBeanById)
@CodeStandardTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodReadQueryOneBeanUnionUnique {

    // This carries the by-id action too, even though its name says union unique. Code that sorts
    // by action will group it with the by-id reads.
    boolean absentActive() default false;

    String[] absentActiveSuggest() default {};

}
