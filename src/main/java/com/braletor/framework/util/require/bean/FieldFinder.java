/*
 * Maps a parameter object to a value; SwitchQueryer picks queryers by it.
 */
package com.braletor.framework.util.require.bean;

public interface FieldFinder {
    Object get(Object param);
}
