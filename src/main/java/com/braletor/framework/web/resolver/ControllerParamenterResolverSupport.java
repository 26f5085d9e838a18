/*
 * Deprecated subclass that adds no members and behaves as ControllerParameterResolverSupport.
 */
package com.braletor.framework.web.resolver;

@Deprecated
public class ControllerParamenterResolverSupport extends ControllerParameterResolverSupport {

}
