package com.braletor.framework.model.dao.style5.flag.filter;

/**
 * 等于
 * left  right
 * false false %值%
 * false true  值%
 * true false  %值
 * true true   等于值
 *
 */
public @interface Equals {

    boolean left() default true;

    boolean right() default true;
}
