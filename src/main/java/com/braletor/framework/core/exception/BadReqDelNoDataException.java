/*
 * Signals a DELETE that found no data. It reports Status.BadReq.noData and is still caught as a
 * BadReqException.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识DELETE操作时找不到数据
 */
public class BadReqDelNoDataException extends BadReqException {
	
	private static final long serialVersionUID = 6188373684171814626L;
	
	/**
	 * This field is private, so it is separate from the parent's field, which stays
	 * Status.BadReq.def. The statusCode() override is what makes this code the one reported.
	 */
	private StatusCode statusCode = Status.BadReq.noData;

	public BadReqDelNoDataException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public BadReqDelNoDataException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
