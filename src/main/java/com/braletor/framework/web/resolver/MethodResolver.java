/*
 * Placeholder class with no members and no behaviour.
 */
package com.braletor.framework.web.resolver;

public class MethodResolver {

}
