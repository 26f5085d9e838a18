/*
 * Runtime-retained, method-only marker for a read that fetches one object by a union of unique
 * fields; it carries CodeStandardMethodRead with action queryOneBeanByUnionUniqueFields, which
 * reflection can read off the method.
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
@CodeStandardMethodRead(action = ReadActionType.queryOneBeanByUnionUniqueFields)
@CodeStandardTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodReadQueryOneBeanUnionUnique {

    // Defaults to false, so a bare annotation leaves this flag off.
    boolean absentActive() default false;

    // Empty by default.
    String[] absentActiveSuggest() default {};

}
