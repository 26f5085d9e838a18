/*
 * Runtime-retained method marker for a method that fills in the fields of an instance. Beyond its
 * fill-tip meta-annotation, it carries only the absent-active pair.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentFillTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      标记
 *      属性填充 标识
 * </pre>
 */
@CodeStandardTip
@WordCommentFillTip
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardInstanceFieldsFill {

    // False unless set.
    boolean absentActive() default false;

    // Empty array when omitted, so no null check is needed.
    String[] absentActiveSuggest() default {};

}
