/*
 * Signals a GET that found no data. It reports Status.BadReq.noData, the same code as the DELETE
 * variant, and is caught by any BadReqException handler.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识GET操作时找不到数据
 */
public class BadReqGetNoDataException extends BadReqException {
	
	private static final long serialVersionUID = 6188373684171814626L;
	
	/**
	 * Only the override below reads this field; the inherited private field keeps the parent
	 * default.
	 */
	private StatusCode statusCode = Status.BadReq.noData;

	public BadReqGetNoDataException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public BadReqGetNoDataException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
