/*
 * Picks the Queryer for a FieldFinder; MessageBuilder fails when none is returned.
 */
package com.braletor.framework.util.require.bean;

import java.util.function.Function;

@FunctionalInterface
public interface SwitchQueryer extends Function<FieldFinder, Queryer> {

}
