/*
 * Signals a reflection failure while handling data. It reports Status.Handle.reflact through its
 * own statusCode() override.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，反射错误
 */
public class HandleReflectException extends HandleException {

	private static final long serialVersionUID = 2779710242736456681L;
	
	/**
	 * This field is kept separate from HandleException's private field. That field remains
	 * Status.Handle.def and is not reported, because of the override.
	 */
	private StatusCode statusCode = Status.Handle.reflact;

	public HandleReflectException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleReflectException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
