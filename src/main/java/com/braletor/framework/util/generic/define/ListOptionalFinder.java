/*
 * Functional interface whose get() maps one input to a list of Optional results.
 */
package com.braletor.framework.util.generic.define;

import java.util.List;
import java.util.Optional;

@FunctionalInterface
public interface ListOptionalFinder<I,O> {

    List<Optional<O>> get(I from);
}
