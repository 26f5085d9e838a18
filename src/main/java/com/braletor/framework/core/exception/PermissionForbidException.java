/*
 * Signals a forbidden user. It sits under PermissionAccessException, so access-denied and
 * permission handlers catch it, yet it reports Status.Permission.forbid.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识禁止用户
 */
public class PermissionForbidException extends PermissionAccessException {

	private static final long serialVersionUID = 8923732435109487522L;

	/**
	 * This is the class's own private field, read by the override below in place of noAccess.
	 */
	private StatusCode statusCode = Status.Permission.forbid;

	public PermissionForbidException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public PermissionForbidException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}
	
}
