/*
 * Signals that a file was not found during data handling. It reports Status.Handle.noFile and is
 * caught as a HandleException.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，文件不存在
 */
public class HandleNotFoundException extends HandleException {

	private static final long serialVersionUID = 4863015933042462068L;
	
	/**
	 * The code is fixed for each instance, because the constructors offer no way to replace it.
	 */
	private StatusCode statusCode = Status.Handle.noFile;

	public HandleNotFoundException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleNotFoundException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
