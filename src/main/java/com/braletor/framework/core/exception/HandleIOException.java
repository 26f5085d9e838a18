/*
 * Signals an IO failure during data handling. It reports Status.Handle.io while still being a
 * HandleException for catch clauses.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，IO错误
 */
public class HandleIOException extends HandleException {

	private static final long serialVersionUID = 6378160289133210703L;
	
	/**
	 * The override below reads this field; without the override, the inherited Status.Handle.def
	 * would be reported.
	 */
	private StatusCode statusCode = Status.Handle.io;

	public HandleIOException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleIOException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
