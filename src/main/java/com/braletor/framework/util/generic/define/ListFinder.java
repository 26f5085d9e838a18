/*
 * Functional interface whose get() maps one input to a list of outputs.
 */
package com.braletor.framework.util.generic.define;

import java.util.List;

@FunctionalInterface
public interface ListFinder<I,O> {

    List<O> get(I from);
}
