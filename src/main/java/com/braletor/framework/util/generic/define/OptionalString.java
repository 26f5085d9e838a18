/*
 * Wraps a possibly null string and hands it out as an Optional. Calling empty() and calling
 * ofNullable(null) give the same result.
 */
package com.braletor.framework.util.generic.define;

import java.util.Optional;

/**
 * 可能没有值的字符串
 */
public class OptionalString {

    private final String value;

    private OptionalString(String value) {
        this.value = value;
    }

    public static OptionalString ofNullable(String value) {
        return new OptionalString(value);
    }

    public static OptionalString empty() {
        return new OptionalString(null);
    }

    public Optional<String> out() {
        // An empty string counts as a present value; only null gives an empty Optional.
        return Optional.ofNullable(value);
    }
}
