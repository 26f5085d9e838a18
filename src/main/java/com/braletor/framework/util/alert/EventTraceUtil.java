/*
 * Declares an empty utility class with no members in the alert package.
 */
package com.braletor.framework.util.alert;

public class EventTraceUtil {
}
