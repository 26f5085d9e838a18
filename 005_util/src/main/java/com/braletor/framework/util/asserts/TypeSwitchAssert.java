package com.braletor.framework.util.asserts;

import java.util.Arrays;

/**
 * 状态类型的切换规则: showNexts 给出当前状态可以切换到的状态名
 */
public interface TypeSwitchAssert {

    String[] showNexts();

    default String showSelfName() {
        return toString();
    }

    /**
     * 不能从当前状态切换到 next 时抛出状态冲突异常
     */
    default void assertSwitchTo(TypeSwitchAssert next) {
        AssertUtil.assertSwitchStatus(Arrays.asList(showNexts()).contains(next.showSelfName()),
                "状态%s不能切换到%s", showSelfName(), next.showSelfName());
    }
}
