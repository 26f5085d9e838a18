/*
 * Declares an empty class with no fields or methods.
 */
package com.braletor.framework.web.util;

public class StatusHttpCodeMapUtil {
}
