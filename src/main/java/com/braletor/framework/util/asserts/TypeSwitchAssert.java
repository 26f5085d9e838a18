/*
 * Rule for status switches. Implementers list the names of the states that may follow. The default
 * self name is toString, which for an enum is its constant name.
 */
package com.braletor.framework.util.asserts;

/**
 * 状态类型的切换规则: showNexts 给出当前状态可以切换到的状态名
 */
public interface TypeSwitchAssert {

    String[] showNexts();

    default String showSelfName() {
        return toString();
    }
}
