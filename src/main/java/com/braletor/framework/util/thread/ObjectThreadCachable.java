/*
 * Contract for a per-thread value holder; query wraps get, so a missing value gives an empty
 * Optional.
 */
package com.braletor.framework.util.thread;

import java.util.Optional;

public interface ObjectThreadCachable<O> {
    void set(O obj);

    O get();

    default public Optional<O> query() {
        return Optional.ofNullable(get());
    }

    void begin();

    default void clear() {
        set(null);
    }
}
