package com.braletor.framework.util.function;

import java.util.function.UnaryOperator;

/**
 * 按条件决定是否对值做一次转换
 */
public class Judge {

    /**
     * condition 为 true 时返回 operator 转换后的值, 否则原样返回
     */
    public static <T> T operator(T value, boolean condition, UnaryOperator<T> operator) {
        return condition ? operator.apply(value) : value;
    }
}
