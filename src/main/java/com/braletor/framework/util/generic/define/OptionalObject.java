/*
 * Wraps a possibly null object. The private constructor forces callers through ofNullable, and out
 * gives an empty Optional when the value was null.
 */
package com.braletor.framework.util.generic.define;

import java.util.Optional;

/**
 * 可能没有值的对象
 */
public class OptionalObject {

    private final Object value;

    private OptionalObject(Object value) {
        this.value = value;
    }

    public static OptionalObject ofNullable(Object value) {
        return new OptionalObject(value);
    }

    public Optional<Object> out() {
        return Optional.ofNullable(value);
    }
}
