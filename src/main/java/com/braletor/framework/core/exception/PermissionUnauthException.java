/*
 * Signals a user who has not logged in. It reports Status.Permission.noLogin and is a direct
 * subclass of PermissionException.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识未登陆用户
 */
public class PermissionUnauthException extends PermissionException {

	private static final long serialVersionUID = -1085909818723902062L;

	/**
	 * The code is fixed at construction, since both constructors pass only the cause, template and
	 * parameters to the parent.
	 */
	private StatusCode statusCode = Status.Permission.noLogin;

	public PermissionUnauthException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public PermissionUnauthException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
