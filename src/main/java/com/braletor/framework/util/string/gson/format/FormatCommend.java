/*
 * Declares a marker annotation with no elements; without @Retention it cannot be read through
 * reflection at runtime.
 */
package com.braletor.framework.util.string.gson.format;

public @interface FormatCommend {
}
