/*
 * Method marker for reading one object located by id. It is meta-annotated with the read marker,
 * whose action is fixed to getOneBeanById, so that action is found by reading annotations on this
 * annotation type.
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
 *      标识某个方法的功能是 从存储介质中读取一条对象信息, 并且指出该对象是以 id 为唯一定位的
 * </pre>
 */
@CodeStandardTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@CodeStandardMethodRead(action = ReadActionType.getOneBeanById)
public @interface CodeStandardMethodReadGetOneBeanById {

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted.
    String[] absentActiveSuggest() default {};

}
