/*
 * Declares an empty interface with no members, so implementing it adds no behaviour.
 */
package com.braletor.framework.util.test;

public interface TestOutput {
}
