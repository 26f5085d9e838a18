/*
 * Field annotation, kept at runtime, listing the JsonPath expressions that
 * JsonFlagHelper.parseFromFill tries in order; the list must hold at least one expression.
 */
package com.braletor.framework.util.string.json.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonPathMapping {

    /**
     * 按顺序尝试的 jsonPath 表达式，取第一个能取到值的
     * 1.如 "$..node" 处理的就是任意状态，即 已知字段 node，未知路径。
     */
    String[] value();
}
