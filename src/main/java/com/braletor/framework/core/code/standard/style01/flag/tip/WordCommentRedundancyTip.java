package com.braletor.framework.core.code.standard.style01.flag.tip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记用于：冗余
 * 用于字段，表示可被移除，此类字段比较特殊，一般是历史遗留或多余存在！
 */
@WordCommentCommentTip
@WordCommentWordTip
@WordCommentRedundancyTip
@Target(value = {ElementType.FIELD,ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface WordCommentRedundancyTip {
}
