/*
 * Signals a failed file store. It reports Status.Handle.store unless setStatusCode replaces the
 * code after construction.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，文件存储失败
 */
public class HandleStoreException extends HandleException {

	private static final long serialVersionUID = 9090142653387725922L;
	
	private StatusCode statusCode = Status.Handle.store;

	public HandleStoreException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleStoreException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}
	
	/**
	 * Changes what statusCode() reports from then on, leaving the parent's field untouched. A null
	 * argument makes statusCode() throw NullPointerException.
	 */
	public void setStatusCode(StatusCode statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
