/*
 * Deprecated subclass that adds no members and behaves as ParameterFormatResolver.
 */
package com.braletor.framework.web.resolver;

@Deprecated
public class ParamenterFormatResolver extends ParameterFormatResolver {

}
