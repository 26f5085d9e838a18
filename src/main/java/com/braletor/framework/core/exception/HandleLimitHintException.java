/*
 * Signals a call-limit hint as a HandleException whose statusCode() reports
 * Status.Handle.limitHint instead of the handle default.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识调用受限的提示
 */
public class HandleLimitHintException extends HandleException {

	private static final long serialVersionUID = 4494438973099316906L;
	
	/**
	 * This field is private to the class, and neither constructor changes it, so every instance
	 * reports this code.
	 */
	private StatusCode statusCode = Status.Handle.limitHint;

	public HandleLimitHintException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleLimitHintException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
