/*
 * Static helpers that turn arrays and collections into sets, lists and comparators, look elements
 * up by a derived key, remove items in place, and search a list for a pair whose derived values
 * pass a caller-supplied test. Every lookup goes through findElement, which scans the target in
 * iteration order and returns the first match or null. The plural forms run each condition through
 * it and drop the nulls. The pair search compares the head of the list with each later item, then
 * recurses on the tail.
 */
package com.braletor.framework.util.bean;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 数组工具类
 */
public class ArrayUtil {

    /**
     * Unlike the two-argument form, this one first passes the array to
     * AssertUtil.assertMethodRequire. An empty array still yields a new empty HashSet.
     */
    public static Set<Integer> toSetFromInt(int[] ints) {
        AssertUtil.assertMethodRequire(ints, "ints");
        return toSetFromInt(ints, () -> new HashSet<>());
    }

    /**
     * Null or empty input returns whatever ifNull supplies. Otherwise the values are boxed and
     * duplicates collapse, so {1, 1, 2} gives {1, 2}.
     */
    public static Set<Integer> toSetFromInt(int[] ints, Supplier<Set<Integer>> ifNull) {
        if (ints == null || ints.length == 0) {
            return ifNull.get();
        }

        Integer[] arr = ArrayUtils.toObject(ints);
        return Stream.of(arr).collect(Collectors.toSet());
    }

    public static Set<String> toSetFromString(String[] values, Supplier<Set<String>> ifNull) {
        if (values == null || values.length == 0) {
            return ifNull.get();
        }

        return Stream.of(values).collect(Collectors.toSet());
    }

    public static <T> Set<T> toSet(T[] values, Supplier<Set<T>> ifNull) {
        if (values == null || values.length == 0) {
            return ifNull.get();
        }

        return Stream.of(values).collect(Collectors.toSet());
    }

    /**
     * Copies the array into a list and delegates, so the mapped list keeps array order.
     */
    public static <T, R> List<R> mapList(T[] array, Function<T, R> fun) {
        return mapList(Stream.of(array).collect(Collectors.toList()), fun);
    }

    public static <T, R> List<R> mapList(Collection<T> array, Function<T, R> fun) {
        return array.stream().map(fun).collect(Collectors.toList());
    }

    public static <T, R> Set<R> mapSet(Collection<T> array, Function<T, R> fun) {
        return array.stream().map(fun).collect(Collectors.toSet());
    }

    // 按条件查找第一个匹配的元素,找不到返回 null
    public static <C, E> E findElement(C condition, Collection<E> target, Function<E, C> conditionGetter) {
        // Matching calls equals on condition, so conditionGetter may return null without error.
        // With several matches, the first in the target's iteration order wins.
        AssertUtil.assertMethodRequire(condition, "condition");

        return target.stream().filter(e -> condition.equals(conditionGetter.apply(e)))
            .findFirst().orElse(null);
    }

    public static <C, E, F> F findField(C condition, Collection<E> target, Function<E, C> conditionGetter, Function<E, F> fieldGetter) {
        AssertUtil.assertMethodRequire(condition, "condition");

        E element = findElement(condition, target, conditionGetter);

        // A null result means either that no element matched or that the field itself is null;
        // callers cannot tell these apart.
        return element == null ? null : fieldGetter.apply(element);
    }

    public static <C, E, F> List<F> findFields(Collection<C> conditions,
                                               Collection<E> target,
                                               Function<E, C> conditionGetter,
                                               Function<E, F> fieldGetter) {
        // Each condition is looked up on its own, so the result keeps the conditions' order but is
        // shorter when some find nothing. For example, conditions [1, 2, 9] against elements keyed
        // 1 and 2 give two fields.
        return conditions.stream().map(v -> findField(v, target, conditionGetter, fieldGetter))
            .filter(f -> f != null)
            .collect(Collectors.toList());
    }

    public static <C, E> List<E> findElements(Collection<C> conditions,
                                              Collection<E> target,
                                              Function<E, C> conditionGetter) {
        return conditions.stream().map(v -> findElement(v, target, conditionGetter))
            .filter(f -> f != null)
            .collect(Collectors.toList());
    }

    public static <R, C, E> List<E> findElements(Collection<R> reses,
                                                 Function<R, C> resConditionGetter,
                                                 Collection<E> target,
                                                 Function<E, C> conditionGetter) {
        // Derives one condition per source item, then works like the three-argument findElements.
        Collection<C> conditions = reses.stream().map(resConditionGetter).collect(Collectors.toList());
        return conditions.stream().map(v -> findElement(v, target, conditionGetter))
            .filter(f -> f != null)
            .collect(Collectors.toList());
    }

    /**
     * Removes through the iterator, so the collection is changed in place; an unmodifiable
     * collection throws UnsupportedOperationException.
     */
    public static <T> void remove(Collection<T> coll, Predicate<T> filter) {
        Iterator<T> it = coll.iterator();

        while (it.hasNext()) {
            T item = it.next();

            if (filter.test(item)) {
                it.remove();
            }
        }
    }


    public static <E, K> Comparator<E> asListComparator(List<K> keyList, Function<E, K> keyOfElement) {
        return asListComparator(keyList, keyOfElement, Function.identity());
    }

    /**
     * @param targetList   目标key的排序
     * @param keyOfElement element to key
     * @param keyOfTarget  target element to key
     * @return {@link Comparator}
     */
    public static <E, T, K> Comparator<E> asListComparator(List<T> targetList,
                                                           Function<E, K> keyOfElement,
                                                           Function<T, K> keyOfTarget) {
        // The index is the position of the element's key in targetList after mapping through
        // keyOfTarget. A key absent from that list gives -1, so such elements sort before every
        // listed one. For example, with identity mapping and targetList [c, a, b], elements a, b,
        // c sort as c, a, b. The key list is rebuilt for each argument of each comparison.
        Function<E, Integer> indexOfElement = element -> {
            K key = keyOfElement.apply(element);
            List<K> keys = targetList.stream().map(keyOfTarget)
                             .collect(Collectors.toList());
            return keys.indexOf(key);
        };
        return Comparator.comparing(indexOfElement);
    }

    /**
     * Keeps only the items that pass filter by removing those that fail it.
     */
    public static <T> void retain(Collection<T> coll, Predicate<T> filter) {
        remove(coll, filter.negate());
    }

    /**
     * Null or empty varargs give empty; otherwise the result is a set with duplicates merged.
     */
    public static <T> Optional<Set<T>> toOptionalSet(T... ids) {
        if (ids == null || ids.length == 0) {
            return Optional.empty();
        }
        return Optional.ofNullable(Stream.of(ids).collect(Collectors.toSet()));
    }


    // 找到任意两个状态相同的元素后交给 sameConsumer 处理
    public static <T, C> void findAnyBiSameStatusThenConsumer(List<T> list, Function<T, C> compareElement,
                                                              BiFunction<C, C, Boolean> statusComparer,
                                                              BiConsumer<T, T> sameConsumer) {
        // sameConsumer runs at most once, with the first pair found, and does nothing when no pair
        // is found.
        findAnyBiSameStatus(list, compareElement, statusComparer)
            .ifPresent(entry -> sameConsumer.accept(entry.getKey(), entry.getValue()));
    }


    public static <T, C> Optional<Map.Entry<T, T>> findAnyBiSameStatus(Function<T, C> compareElement,
                                                                       BiFunction<C, C, Boolean> statusComparer
        , T... array) {
        // Varargs form: packs the items into a list and runs the list search.
        return findAnyBiSameStatus(Stream.of(array).collect(Collectors.toList()), compareElement, statusComparer);
    }

    public static <T, C> Optional<Map.Entry<T, T>> findAnyBiSameStatus(List<T> list, Function<T, C> compareElement,
                                                                       BiFunction<C, C, Boolean> statusComparer) {
        // For three or more items, the first is paired with each later item in order, and if none
        // match, the search repeats on the sublist without the first. For [a, b, c] the tests run
        // (a, b), (a, c), then (b, c). The stream is lazy, so it stops at the first accepted pair.
        if (list.size() > 2) {
            T first = list.get(0);
            List<T> otherItems = list.subList(1, list.size());
            return otherItems.stream().map(item -> findAnyBiSameStatus(compareElement, statusComparer, first, item))
                .filter(Optional::isPresent)
                .findFirst()
                .orElseGet(() -> findAnyBiSameStatus(otherItems, compareElement, statusComparer));
        } else if (list.size() == 2) {
            // For exactly two items, the pair is returned key-first in list order when
            // statusComparer accepts their derived values. Lists of zero or one item give empty.
            C firstCompare = compareElement.apply(list.get(0));
            C secondCompare = compareElement.apply(list.get(1));

            if (statusComparer.apply(firstCompare, secondCompare)) {
                return Optional.of(VarUtil.createEntry(list.get(0), list.get(1)));
            } else {
                return Optional.empty();
            }
        } else
            return Optional.empty();
    }
}
