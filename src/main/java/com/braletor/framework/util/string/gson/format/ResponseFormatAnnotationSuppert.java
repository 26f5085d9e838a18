/*
 * Deprecated abstract class that declares no members.
 */
package com.braletor.framework.util.string.gson.format;

@Deprecated
public abstract class ResponseFormatAnnotationSuppert {

}
