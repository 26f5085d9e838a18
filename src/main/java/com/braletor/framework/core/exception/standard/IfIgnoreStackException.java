/*
 * Lets an exception report whether its stack trace may be left out.
 */
package com.braletor.framework.core.exception.standard;

public interface IfIgnoreStackException {
	boolean ignoreStack();
}
