/*
 * Declares a marker annotation with no elements and the default class-file retention.
 */
package com.braletor.framework.util.alert.type;

public @interface EventLevel {
}
