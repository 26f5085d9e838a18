/*
 * Base for failures on the other party's side, holding a templated message and a status code that
 * defaults to Status.Third.def. Constructors hand the template and parameters to CustomException,
 * then keep the default, take a supplied StatusCode, or derive one by sub-code. statusCode()
 * returns the code's number, and the Weixin chain extends this class, each level reporting its own
 * code.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识对方的问题
 */
public class ThirdException extends CustomException {

	private static final long serialVersionUID = -4904000417855497045L;
	
	private StatusCode statusCode = Status.Third.def;

	public ThirdException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public ThirdException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public ThirdException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public ThirdException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	/**
	 * The initializer sets Status.Third.def first, then the result of createCopyBySubCode(subCode)
	 * on it becomes the stored code.
	 */
	public ThirdException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public ThirdException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}
	
}
