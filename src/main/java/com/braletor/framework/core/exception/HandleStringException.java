/*
 * Signals bad string content during handling and reports Status.Handle.string. The JSON, XML and
 * encode/decode exceptions extend this class, each overriding statusCode() with its own code.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，字符串内容错误
 */
public class HandleStringException extends HandleException {

	private static final long serialVersionUID = 2779710242736456681L;
	
	/**
	 * This field is private, so subclasses declare their own.
	 */
	private StatusCode statusCode = Status.Handle.string;

	public HandleStringException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleStringException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
