/*
 * Turns int or object arrays into an Optional set, collapsing duplicates. A null array gives
 * empty. An empty array gives empty only when zoreEmpty is true, which the one-argument overloads
 * pass; otherwise it gives an Optional of an empty set.
 */
package com.braletor.framework.util.function;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * 从数组转换成Set
 */
public class OptionalSet {

    public static Optional<Set<Integer>> of(int[] beans) {
        return of(beans, true);
    }
    public static Optional<Set<Integer>> of(int[] beans, boolean zoreEmpty) {
        if (beans == null) {
            return Optional.empty();
        }
        if (zoreEmpty && beans.length == 0) {
            return Optional.empty();
        }

        // Each int is boxed, and Collectors.toSet promises no particular set type or order.
        return Optional.of(IntStream.of(beans)
                .mapToObj(Integer::valueOf)
                .collect(Collectors.toSet())
        );
    }

    public static <T> Optional<Set<T>> of(T[] beans) {
        return of(beans, true);
    }

    public static <T> Optional<Set<T>> of(T[] beans, boolean zoreEmpty) {
        if (beans == null) {
            return Optional.empty();
        }
        if (zoreEmpty && beans.length == 0) {
            return Optional.empty();
        }

        return Optional.of(Stream.of(beans)
                .collect(Collectors.toSet())
        );
    }
}
