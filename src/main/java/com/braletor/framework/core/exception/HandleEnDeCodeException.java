/*
 * Signals an encoding or decoding failure. It extends HandleStringException, so handlers for
 * string or general handle failures also catch it, yet it reports Status.Handle.enDeCode.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，编解码错误
 */
public class HandleEnDeCodeException extends HandleStringException {

	private static final long serialVersionUID = 2781195851531842825L;
	
	/**
	 * Only the override below reads this field; the parents' private fields keep their own
	 * defaults.
	 */
	private StatusCode statusCode = Status.Handle.enDeCode;

	public HandleEnDeCodeException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleEnDeCodeException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
