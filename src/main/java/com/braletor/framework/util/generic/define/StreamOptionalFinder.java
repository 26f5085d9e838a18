/*
 * Functional interface whose get() maps one input to a stream of Optional outputs.
 */
package com.braletor.framework.util.generic.define;

import java.util.Optional;
import java.util.stream.Stream;

@FunctionalInterface
public interface StreamOptionalFinder<I,O> {

    Stream<Optional<O>> get(I from);
}
