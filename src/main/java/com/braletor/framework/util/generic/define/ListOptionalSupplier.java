/*
 * Functional interface that supplies a list of Optional values without any input.
 */
package com.braletor.framework.util.generic.define;

import java.util.List;
import java.util.Optional;

@FunctionalInterface
public interface ListOptionalSupplier<T> {

    List<Optional<T>> get();
}
