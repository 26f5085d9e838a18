package com.braletor.framework.util.log.trace;

import java.lang.reflect.Method;

/**
 * 函数-日志表达式解析子
 */
public interface MethodFeatureResolver {
	/**
	 * 解析method得到特征字符串
	 */
	String resolveFeature(Method method);
	
}
