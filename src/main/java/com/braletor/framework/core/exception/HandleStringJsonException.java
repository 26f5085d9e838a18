/*
 * Signals malformed JSON string content. It reports Status.Handle.jsonStr and is caught by
 * handlers for HandleStringException or HandleException.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识处理数据失败，JSON字符串内容错误
 */
public class HandleStringJsonException extends HandleStringException {

	private static final long serialVersionUID = 323019425209452106L;
	
	/**
	 * Its own statusCode() reports this field in place of the Status.Handle.string code held in
	 * the parent's field.
	 */
	private StatusCode statusCode = Status.Handle.jsonStr;

	public HandleStringJsonException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public HandleStringJsonException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
