/*
 * Base for permission failures, holding a templated message and a status code that starts at
 * Status.Permission.def. After CustomException receives the template and parameters, each
 * constructor keeps the default, stores a supplied StatusCode, or derives one from the default by
 * sub-code. statusCode() yields the code's number, and the access, forbid and unauthenticated
 * subclasses report their own fixed codes through overrides.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

public class PermissionException extends CustomException {
	private static final long serialVersionUID = 6655912471409384921L;
	
	private StatusCode statusCode = Status.Permission.def;

	public PermissionException(Throwable e, StatusCode statusCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	public PermissionException(Throwable e, int subCode, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}
	
	public PermissionException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}

	public PermissionException(StatusCode statusCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode;
	}
	
	/**
	 * This works because the initializer has already set the default before this body runs.
	 */
	public PermissionException(int subCode, String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
		this.statusCode = statusCode.createCopyBySubCode(subCode);
	}

	public PermissionException(String tplMessage, Object... msgParams) {
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}
	
}
