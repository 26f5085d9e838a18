package com.braletor.framework.core.code.standard.style01.flag.tip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记用于：代码标准未确定[专用]提醒/指导，代表下面存在待补充内容，但尚未开始或者部分细节不明确！
 */
@Target(value = {ElementType.FIELD, ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface UnknownStandardTip {
}
