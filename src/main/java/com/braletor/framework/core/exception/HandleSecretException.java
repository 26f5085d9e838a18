/*
 * Signals a file check-code failure during handling. It is a HandleException that reports
 * Status.Handle.secret.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，文件校验码错误
 */
public class HandleSecretException extends HandleException {

	private static final long serialVersionUID = 2007793429663324627L;
	
	/**
	 * Only the override below reads this field; the two constructors pass just the cause, template
	 * and parameters upward.
	 */
	private StatusCode statusCode = Status.Handle.secret;

	public HandleSecretException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleSecretException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
