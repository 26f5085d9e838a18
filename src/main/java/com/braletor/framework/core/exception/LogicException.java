/*
 * Represents a failure with an outside cause, carrying a templated message and a status code that
 * defaults to Status.Logic.def. Constructors send the template and parameters to CustomException,
 * then keep the default, store a given StatusCode, or derive one from the default by sub-code.
 * statusCode() returns the code's number.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识系统外因导致的失败
 */
public class LogicException extends CustomException {
	
	private static final long serialVersionUID = 8851163686351415268L;
	
	private StatusCode statusCode = Status.Logic.def;

	public LogicException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public LogicException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public LogicException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public LogicException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	/**
	 * The default is already in place here, because field initializers run right after super()
	 * returns. So createCopyBySubCode is called on Status.Logic.def.
	 */
	public LogicException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public LogicException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
