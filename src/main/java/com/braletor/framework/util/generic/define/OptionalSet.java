/*
 * Wraps a set that may be absent, so an absent set can be told apart from a present but empty one.
 */
package com.braletor.framework.util.generic.define;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class OptionalSet<T> {

    /**
     * Stays null unless the instance is built through of, and then isPresent is false.
     */
    protected Set<T> value;

    public static <T> OptionalSet<T> of(T... elements) {
        OptionalSet<T> set = new OptionalSet<>();
        set.value = new HashSet<>();
        set.value.addAll(Arrays.asList(elements));
        return set;
    }

    public boolean isZeroLength() {
        return isPresent() && value.isEmpty();
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isNotPresent() {
        return !isPresent();
    }
}
