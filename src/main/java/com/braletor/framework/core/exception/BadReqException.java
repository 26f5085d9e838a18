/*
 * Represents a bad request, carrying a numeric status code next to a templated message.
 * Constructors forward the template and its parameters to CustomException, then keep
 * Status.BadReq.def, replace it with a given StatusCode, or derive one from it by sub-code.
 * statusCode() returns the chosen code's number, and subclasses keep their own code field and
 * override it.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识错误请求
 */
public class BadReqException extends CustomException {
	private static final long serialVersionUID = -5674054309398140979L;
	
	private StatusCode statusCode = Status.BadReq.def;

	public BadReqException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public BadReqException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public BadReqException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public BadReqException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	/**
	 * The code derives from the default because field initializers have already run before this
	 * line.
	 */
	public BadReqException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public BadReqException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
