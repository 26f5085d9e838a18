package com.braletor.framework.core.code.standard.style01.flag.error;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 手动标记，当前方法存在规范错误。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip
public @interface CodeStandardErrorMethod {
}
