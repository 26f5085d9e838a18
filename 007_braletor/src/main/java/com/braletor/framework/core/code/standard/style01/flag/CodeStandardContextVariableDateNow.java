/*
 * Runtime marker for a method or local variable that holds a context variable. It carries both tip
 * markers as meta-annotations, so reflection on this type finds them.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import com.braletor.framework.core.code.standard.style01.flag.tip.ContextVariableTip;
import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解的对象为某个代码变量/代码范围变量
 */

@Target({ElementType.METHOD, ElementType.LOCAL_VARIABLE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip
@ContextVariableTip
public @interface CodeStandardContextVariableDateNow {
    // This element is required and has no default. Annotations on local variables are not kept in
    // class files, so only uses on methods can be seen through reflection.
    String[] comment();
}
