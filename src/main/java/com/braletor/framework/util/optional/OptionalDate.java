/*
 * Keeps the old package name working by subclassing the new OptionalDate. Its ofNullable returns
 * this subclass type.
 */
package com.braletor.framework.util.optional;

import java.util.Date;

/**
 * 旧包名下的 {@link com.braletor.framework.util.generic.define.OptionalDate}
 */
@Deprecated
public class OptionalDate extends com.braletor.framework.util.generic.define.OptionalDate {

    private OptionalDate(Date value) {
        super(value);
    }

    public static OptionalDate ofNullable(Date value) {
        return new OptionalDate(value);
    }
}
