/*
 * Wraps a possibly null date and hands it out as an Optional. The constructor is protected so that
 * a subclass can extend it.
 */
package com.braletor.framework.util.generic.define;

import java.util.Date;
import java.util.Optional;

/**
 * 可能没有值的日期
 */
public class OptionalDate {

    private final Date value;

    protected OptionalDate(Date value) {
        this.value = value;
    }

    public static OptionalDate ofNullable(Date value) {
        return new OptionalDate(value);
    }

    public Optional<Date> out() {
        return Optional.ofNullable(value);
    }
}
