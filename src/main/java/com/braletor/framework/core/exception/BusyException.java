/*
 * Reports a busy condition with a templated message and a status code that defaults to
 * Status.Busy.bug. Constructors pass the template and parameters to CustomException, then keep
 * that default, swap in a supplied StatusCode, or build one from the default through
 * createCopyBySubCode. statusCode() returns the code's number. Like ServerException, this class
 * also implements DangerousThrowable.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.DangerousThrowable;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识操作可以繁忙
 */
public class BusyException extends CustomException implements DangerousThrowable {

	private static final long serialVersionUID = -8254186907827997438L;
	
	private StatusCode statusCode = Status.Busy.bug;

	public BusyException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public BusyException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public BusyException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public BusyException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	/**
	 * With a sub-code, the stored code is Status.Busy.bug.createCopyBySubCode(subCode), because
	 * the initializer has already set the default by this point.
	 */
	public BusyException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public BusyException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}
	
}
