/*
 * Functional interface that supplies a list of values without any input.
 */
package com.braletor.framework.util.generic.define;

import java.util.List;

@FunctionalInterface
public interface ListSupplier<T> {

    List<T> get();
}
