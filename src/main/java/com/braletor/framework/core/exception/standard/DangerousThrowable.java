package com.braletor.framework.core.exception.standard;

/**
 * 危险 的异常,该异常一般捕捉后需要及时处理。
 */
public interface DangerousThrowable {
}
