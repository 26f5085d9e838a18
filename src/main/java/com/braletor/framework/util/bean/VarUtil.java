/*
 * Small helpers: an immutable key-value entry, and the first non-null value of several.
 */
package com.braletor.framework.util.bean;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * 变量的小工具
 */
public class VarUtil {

    /**
     * 键值对, 按键和值比较相等
     */
    public static <K, V> Map.Entry<K, V> createEntry(K key, V value) {
        // The entry cannot be changed; setValue throws UnsupportedOperationException.
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    /**
     * 第一个不为 null 的值, 都为 null 时返回 null
     */
    @SafeVarargs
    public static <T> T firstNotNull(T... values) {
        // For example, firstNotNull(null, "a", "b") gives "a".
        return Stream.of(values).filter(value -> value != null).findFirst().orElse(null);
    }
}
