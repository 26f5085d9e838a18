/*
 * Defines one naming-standard word and its meaning. It is nested in the words list of the
 * declare-word marker.
 */
package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 编码规范中的单词
 *
 * 所有编码规范中的单词都应该有一个comment字段注释这个单词是什么意思
 */

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface VariableDeclareWord {
    // The single word as it appears in names, for example "context".
    String word();

    // Required meaning. A single string is accepted here, as in the context-variable tip.
    String[] comment();
}
