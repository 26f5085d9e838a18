/*
 * Conversion kinds for Param; only date exists, handled by ParameterFormatResolver.
 */
package com.braletor.framework.web.resolver;

public enum ParamType {
	date;
}
