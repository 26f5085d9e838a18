/*
 * Annotation type with no members.
 */
package com.braletor.framework.util.string.gson.format;

public @interface FormatCommand {

}
