/*
 * Functional interface whose get() maps one input to a stream of outputs.
 */
package com.braletor.framework.util.generic.define;

import java.util.stream.Stream;

@FunctionalInterface
public interface StreamFinder<I,O> {

    Stream<O> get(I from);
}
