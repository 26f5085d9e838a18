/*
 * Wraps a set of Long values; every factory ends in of(Set), which passes the set to AssertUtil
 * before wrapping it. Arrays, collections and mapped elements are first collected into a new set,
 * so duplicates collapse.
 */
package com.braletor.framework.util.generic.define;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class SetLong {

    private final Set<Long> value;

    public SetLong(Set<Long> value) {
        this.value = value;
    }

    public static SetLong of(long... longs) {
        return of(LongStream.of(longs).boxed().collect(Collectors.toSet()));
    }

    public static SetLong of(Long... longs) {
        return of(Stream.of(longs).collect(Collectors.toSet()));
    }

    public static SetLong of(Set<Long> set) {
        AssertUtil.assertMethodRequire(set, "set");
        return new SetLong(set);
    }

    public static SetLong of(Collection<Long> coll) {
        // A Set argument binds to the more specific of(Set) and is wrapped without copying, so
        // only other collections reach here; a list [1, 1, 2] becomes {1, 2}.
        return of(new HashSet<>(coll));
    }

    public static <L> SetLong of(Function<L, Long> longGetter, Collection<L> coll) {
        return of(coll.stream().map(longGetter).collect(Collectors.toSet()));
    }

    public SetLong copy() {
        // out() returns the held set itself, so copy() wraps a fresh HashSet to detach from it.
        return of(new HashSet<>(out()));
    }

    public Set<Long> out() {
        return value;
    }

    public Stream<Long> stream() {
        return value.stream();
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }
}
