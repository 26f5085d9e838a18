/*
 * Declares no fields or methods and adds no behavior of its own.
 */
package com.braletor.framework.core.exception.util;

public class CustomExceptionUtil {
}
