/*
 * Holds a set of String values built the same way: every factory ends in of(Set), which passes the
 * set to AssertUtil before wrapping it, and out() hands back that same set rather than a copy.
 */
package com.braletor.framework.util.generic.define;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SetString {

    private final Set<String> value;

    public SetString(Set<String> value) {
        this.value = value;
    }

    public static SetString of(String... strings) {
        return of(Stream.of(strings).collect(Collectors.toSet()));
    }

    public static SetString of(Set<String> set) {
        AssertUtil.assertMethodRequire(set, "set");
        return new SetString(set);
    }

    public static SetString of(Collection<String> coll) {
        return of(new HashSet<>(coll));
    }

    public static <L> SetString of(Function<L, String> stringGetter, Collection<L> coll) {
        // Each element is mapped through stringGetter and duplicates merge, so two elements
        // mapping to "a" yield one entry.
        return of(coll.stream().map(stringGetter).collect(Collectors.toSet()));
    }

    public SetString copy() {
        return of(new HashSet<>(out()));
    }

    public Set<String> out() {
        return value;
    }

    public Stream<String> stream() {
        return value.stream();
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }
}
