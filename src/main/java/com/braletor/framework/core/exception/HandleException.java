/*
 * Base for data-handling failures, pairing a templated message with a status code that defaults to
 * Status.Handle.def. Constructors forward the template and parameters to CustomException, then
 * keep the default, take a supplied StatusCode, or derive one by sub-code. The IO, not-found,
 * reflection, secret, store, limit-hint and string subclasses each hold their own code and
 * override statusCode().
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识操作可以失败
 */
public class HandleException extends CustomException {
	
	private static final long serialVersionUID = 3686854525790108992L;
	
	private StatusCode statusCode = Status.Handle.def;

	/**
	 * A null statusCode is stored as it is, and statusCode() then throws NullPointerException.
	 */
	public HandleException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public HandleException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public HandleException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public HandleException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public HandleException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public HandleException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}
	
}
