/*
 * Represents a failure inside this system, with a templated message and a status code that
 * defaults to Status.Server.def. Constructors pass the template and parameters to CustomException,
 * then keep the default, take a supplied StatusCode, or derive one by sub-code. statusCode() gives
 * the code's number. Like BusyException, this class also implements DangerousThrowable.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.DangerousThrowable;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识该系统异常
 */
public class ServerException extends CustomException implements DangerousThrowable {

	private static final long serialVersionUID = 3439476571925895036L;
	
	private StatusCode statusCode = Status.Server.def;

	/**
	 * The supplied code replaces the default as it is; a null one makes statusCode() throw
	 * NullPointerException.
	 */
	public ServerException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public ServerException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public ServerException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public ServerException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public ServerException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public ServerException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
