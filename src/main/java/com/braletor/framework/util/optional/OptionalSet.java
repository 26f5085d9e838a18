/*
 * An insertion-ordered set whose of factory adds each vararg element in turn, so repeated elements
 * collapse into one and the first occurrence fixes the order.
 */
package com.braletor.framework.util.optional;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

/**
 * 可选的集合 要消除空指针的出现
 *
 * @param <T>
 */
@Deprecated
public class OptionalSet<T> extends LinkedHashSet<T> {

    // 可变参数不允许是null，在使用的时候注意
    protected Set<T> value;

    public static <T> OptionalSet of(T... ts) {
        OptionalSet<T> set = new OptionalSet<>();
        Stream.of(ts).forEach(t -> set.add(t));
        return set;
    }
}
