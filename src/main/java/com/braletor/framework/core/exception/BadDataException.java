/*
 * Carries a status code alongside a templated message for bad-data failures. Each constructor
 * hands the message template and its parameters to CustomException, then keeps the default code,
 * takes a supplied StatusCode, or derives one from the default by sub-code. statusCode() reports
 * the number of whichever code was chosen.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识错误的数据(关联参数, 非私有的)
 */
public class BadDataException extends CustomException {

	private static final long serialVersionUID = -3912253844142841982L;
	
	/**
	 * Starts as Status.BadData.def. Java runs this initializer right after super() returns, so the
	 * sub-code constructors below derive from this default rather than from null.
	 */
	private StatusCode statusCode = Status.BadData.def;

	public BadDataException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public BadDataException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public BadDataException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public BadDataException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public BadDataException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public BadDataException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
