/*
 * Format names that ParameterFormatResolver compares with Param.format for date parameters.
 */
package com.braletor.framework.web.resolver;

public interface DateFormat {
	/** 秒级时间戳 */
	String seconds = "seconds";
	/** 毫秒级时间戳 */
	String milliseconds = "milliseconds";
}
