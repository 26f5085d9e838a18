/*
 * Adds static factories to Predicate: constant true and false predicates, wrappers that turn a
 * Predicate or a boolean into a PredicateSpread, and combinators that test a value taken from, or
 * paired with, the tested object. The returned lambdas keep no state between calls.
 */
package com.braletor.framework.util.function;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 1.给{@link Predicate}新增一些静态方法
 * 2.增加实用的predicate;
 */
public interface PredicateSpread<T> extends Predicate<T> {

    /**
     * @see Predicate#isEqual
     */
    static <T> Predicate<T> isEqual(final T targetRef) {
        return Predicate.isEqual(targetRef);
    }

    /**
     * @see Predicate#isEqual
     */
    static <T, F> Predicate<T> isEqual(Function<T, F> fieldRef, final F targetRef) {
        // Equality goes through Predicate.isEqual, so a null target matches only a null field and
        // otherwise equals decides; isEqual(Person::getName, "Ann") is true for a person named
        // "Ann".
        final Predicate<F> predicate = Predicate.isEqual(targetRef);
        return (object) -> {
            return predicate.test(fieldRef.apply(object));
        };
    }

    /**
     * 直接返回一个true
     */
    static <T> PredicateSpread<T> right() {
        return t -> true;
    }

    /**
     * 直接返回一个false
     */
    static <T> PredicateSpread<T> incorrect() {
        return t -> false;
    }

    static <T> PredicateSpread<T> of(Predicate<T> predicate) {
        return predicate::test;
    }

    static <T> PredicateSpread<T> ofNegate(Predicate<T> predicate) {
        return predicate.negate()::test;
    }

    static <T> PredicateSpread<T> of(Optional<Boolean> right) {
        // An absent Optional counts as true, so of(Optional.empty()) accepts everything.
        return of(
                (right.isPresent() ? right.get() : Boolean.TRUE).booleanValue()
        );
    }

    static <T> PredicateSpread<T> of(boolean right) {
        if (right) {
            return PredicateSpread.right();
        } else {
            return PredicateSpread.incorrect();
        }
    }

    static <T, F> PredicateSpread<T> nextTest(Function<T, F> nextGetter, Predicate<F> nextTest) {
        return t -> {
            return nextTest.test(nextGetter.apply(t));
        };
    }

    static <T, G> PredicateSpread<T> matchTest(BiFunction<T, G, Boolean> matchFn, G goal) {
        return t -> {
            // The Boolean result is unboxed, so a function returning null makes test throw
            // NullPointerException.
            return (boolean) matchFn.apply(t, goal);
        };
    }


    /**
     * applySecondParamFn第一个参数是被测试的对象, 第二个是给定的secondParam
     */
    static <T, P> PredicateSpread<T> applySecondParam(P secondParam, BiFunction<T, P, Boolean> applySecondParamFn) {
        return t -> {
            return (boolean) applySecondParamFn.apply(t, secondParam);
        };
    }

}
