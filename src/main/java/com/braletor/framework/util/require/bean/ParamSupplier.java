/*
 * Yields one Object, taking no input, each time get runs.
 */
package com.braletor.framework.util.require.bean;

public interface ParamSupplier {
    Object get();
}
