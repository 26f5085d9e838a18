/*
 * Static factories draw Long values from varargs, collections, streams or other wrappers, and they
 * funnel into of(Set), which checks the set and wraps it without copying. Instance operations such
 * as filter, intersect, union and copy return new wrappers. out and stream expose the wrapped set
 * itself, so a change made through out shows in every wrapper that shares that set.
 */
package com.braletor.framework.util.generic.define;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * {@link Set}&lt;Long&gt;的包装类，提供多种构建、过滤、交集与并集的方法。
 */
public class SetLong {

    /**
     * Not copied on construction: the caller's set is shared and can be mutated through out().
     */
    private final Set<Long> value;

    public SetLong(Set<Long> value) {
        this.value = value;
    }

    public static SetLong empty() {
        return of(new HashSet<>());
    }

    public static SetLong ofNullable(Long[] longsNullable) {
        return longsNullable == null ? empty() : of(longsNullable);
    }

    public static SetLong ofNullable(Set<Long> setNullable) {
        return setNullable == null ? empty() : of(setNullable);
    }

    /**
     * Collectors.toSet collapses duplicates, so of(3L, 3L, 5L) holds {3, 5}.
     */
    public static SetLong of(Long... longs) {
        return of(Stream.of(longs).collect(Collectors.toSet()));
    }

    /**
     * Folds pairwise: the first two are merged, that result is merged with the third, and then
     * with the fourth.
     */
    public static SetLong of(SetLong setLong1, SetLong setLong2, SetLong setLong3, SetLong setLong4) {
        return of(of(setLong1, setLong2), setLong3, setLong4);
    }

    public static SetLong of(SetLong setLong1, SetLong setLong2, SetLong setLong3) {
        return of(of(setLong1, setLong2), setLong3);
    }

    public static SetLong of(SetLong setLong1, SetLong setLong2) {
        // Both sets are flattened into one list, and of(Collection) copies it into a HashSet that
        // drops repeated values; {1,2} and {2,3} give {1,2,3}.
        List<Long> allSetLong = Stream.of(setLong1, setLong2).flatMap(SetLong::stream).collect(Collectors.toList());
        return of(allSetLong);
    }

    /**
     * Wraps the same backing set as the argument; use copy() for an independent set.
     */
    public static SetLong of(SetLong setLong) {
        return of(setLong.out());
    }

    public static SetLong of(Stream<Long> stream) {
        return of(stream.collect(Collectors.toSet()));
    }

    public static <B> SetLong of(Stream<B> stream, Function<B, Long> longGetter) {
        return of(stream.map(longGetter).collect(Collectors.toSet()));
    }

    public static SetLong of(Set<Long> set) {
        AssertUtil.assertMethodRequire(set, "set");
        return new SetLong(set);
    }

    public static SetLong of(Collection<Long> coll) {
        return of(new HashSet<>(coll));
    }

    public static SetLong of(Collection<Long> coll, Predicate<Long> filter) {
        return of(coll.stream().filter(filter).collect(Collectors.toSet()));
    }

    public SetLong filter(Predicate<Long> filter) {
        return of(value.stream().filter(filter).collect(Collectors.toSet()));
    }

    public SetLong filterNonNull() {
        return filter(Objects::nonNull);
    }

    public static <L> SetLong of(Function<L, Long> longGetter, Collection<L> coll) {
        return of(coll.stream().map(longGetter).collect(Collectors.toSet()));
    }

    public static <L> SetLong of(Collection<L> coll, Function<L, Long> longGetter) {
        return of(coll.stream().map(longGetter).collect(Collectors.toSet()));
    }

    public static <L> SetLong of(Collection<L> coll, Function<L, Long> longGetter, Predicate<Long> filter) {
        return of(coll, longGetter).filter(filter);
    }

    public static <L> SetLong ofFilter(Collection<L> coll, Predicate<L> filter, Function<L, Long> longGetter) {
        // The predicate tests source elements before extraction, unlike the of overloads, whose
        // predicates test the extracted Long values.
        List<Long> longs = coll.stream().filter(filter).map(longGetter).collect(Collectors.toList());
        return of(longs);
    }

    public static <L> SetLong of(Collection<L> coll, Function<L, Long> longGetter, Predicate<Long> filter, Predicate<Long> filter2) {
        return of(coll, longGetter, filter).filter(filter2);
    }

    public static <L, B> SetLong of(Collection<L> coll, Function<L, B> beanGetter, Function<B, Long> longGetter) {
        return of(coll, beanGetter.andThen(longGetter));
    }

    public static <L, B, B2> SetLong of(Collection<L> coll, Function<L, B> beanGetter, Function<B, B2> beanGetter2, Function<B2, Long> longGetter) {
        return of(coll, beanGetter.andThen(beanGetter2).andThen(longGetter));
    }

    @Deprecated
    public static <L> SetLong of(Function<L, Long> longGetter, Collection<L> coll, Predicate<L> filter) {
        return of(coll.stream().filter(filter).map(longGetter).collect(Collectors.toSet()));
    }

    @Deprecated
    public static <L> SetLong of(Function<L, Long> longGetter, Collection<L> coll, Predicate<L> filter, Predicate<Long> filter2) {
        return of(coll.stream().filter(filter).map(longGetter).filter(filter2).collect(Collectors.toSet()));
    }

    public Long[] toArray() {
        return value.toArray(new Long[0]);
    }

    /**
     * 两个集合的交集
     */
    public SetLong intersect(SetLong other) {
        // Keeps the elements of this set that other also holds. other::contains takes a primitive
        // long, so each element is unboxed, and a null element would throw NullPointerException.
        // {1,2,3} and {2,3,4} give {2,3}.
        return of(this.stream().filter(other::contains).collect(Collectors.toSet()));
    }

    public static Optional<SetLong> intersectAll(Collection<SetLong> setLongs) {
        List<SetLong> setLongList = new ArrayList<>(setLongs);

        // An empty collection gives Optional.empty. Otherwise the first set seeds the reduction
        // and each later set narrows it, so a single set comes back as the same instance. {1,2,3},
        // {2,3} and {3,4} give {3}.
        return setLongList.stream().findFirst().map(s -> setLongList.stream().skip(1).reduce(s, SetLong::intersect));
    }

    public SetLong union(SetLong... others) {
        // Starts from a copy, so neither this set nor the others are changed.
        Set<Long> union = new HashSet<>(value);
        Stream.of(others).forEach(o -> union.addAll(o.value));
        return of(union);
    }

    public static SetLong unionAll(Collection<SetLong> setLongs) {
        Set<Long> union = new HashSet<>();
        setLongs.forEach(s -> union.addAll(s.value));
        return of(union);
    }

    public static <L> SetLong ofStreamFinder(StreamFinder<L, Long> longStreamFinder, Collection<L> coll) {
        return of(coll.stream().flatMap(longStreamFinder::get).collect(Collectors.toSet()));
    }

    public static <L> SetLong ofStreamFinder(Collection<L> coll, StreamFinder<L, Long> longStreamFinder) {
        return of(coll.stream().flatMap(longStreamFinder::get).collect(Collectors.toSet()));
    }

    public SetLong copy() {
        return of(new HashSet<>(out()));
    }

    public boolean contains(long target) {
        return value.contains(target);
    }

    /**
     * Returns the wrapped set itself, not a copy.
     */
    public Set<Long> out() {
        return value;
    }

    public Stream<Long> stream() {
        return value.stream();
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
