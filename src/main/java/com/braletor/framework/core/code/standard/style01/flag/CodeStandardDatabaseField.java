/*
 * Runtime-retained marker that only fields may carry; it tags a field as mapped to a column of a
 * database table.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.WordCommentDatabaseTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 *      代码标记
 *      标识被标记的内容 隐射为一个表的 db field
 * </pre>
 */
@CodeStandardTip
@WordCommentDatabaseTip
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardDatabaseField {

    // Reads as false unless a use sets it.
    boolean absentActive() default false;

    // Empty array by default, never null when omitted.
    String[] absentActiveSuggest() default {};

}
