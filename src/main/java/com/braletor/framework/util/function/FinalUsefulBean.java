/*
 * Mutable holder whose value can be read and replaced from inside lambdas through a final
 * reference to the holder.
 */
package com.braletor.framework.util.function;

import java.util.function.UnaryOperator;

/**
 * 可变的值容器, 通过 final 引用在 lambda 中读写
 */
public class FinalUsefulBean<T> {

    private T value;

    public FinalUsefulBean(T value) {
        this.value = value;
    }

    public static <T> FinalUsefulBean<T> of(T value) {
        return new FinalUsefulBean<>(value);
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    /**
     * 用 operator 对当前值计算出新值并保存
     */
    public FinalUsefulBean<T> apply(UnaryOperator<T> operator) {
        // Returns the same holder so calls chain. For example, of(2).apply(x -> x * 3) leaves 6
        // stored.
        this.value = operator.apply(value);
        return this;
    }
}
