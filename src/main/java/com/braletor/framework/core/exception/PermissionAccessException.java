/*
 * Signals denied access. It reports Status.Permission.noAccess, is caught as a
 * PermissionException, and is itself extended by PermissionForbidException.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识拒绝访问
 */
public class PermissionAccessException extends PermissionException {

	private static final long serialVersionUID = -1222581066044637895L;

	/**
	 * This field is read only through this class's override; PermissionForbidException keeps a
	 * separate field of its own.
	 */
	private StatusCode statusCode = Status.Permission.noAccess;

	public PermissionAccessException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public PermissionAccessException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}
	
}
