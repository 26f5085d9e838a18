/*
 * Deprecated unchecked exception that reports the default code of Status.Busy and carries the
 * DangerousThrowable marker. It shares both its status code and its serialVersionUID with
 * UnsupportedException.
 */
package com.braletor.framework.core.exception.standard;

import com.braletor.framework.core.status.Status;

/**
 * 不再使用,使用 UnsupportedException
 * 高风险异常 {@link DangerousThrowable}
 * @see UnsupportedException
 */
@Deprecated
public class UnsupportException extends CustomException implements DangerousThrowable {
	private static final long serialVersionUID = 4873437088982433716L;

	public UnsupportException(String msg, Object... objects) {
		super(msg, objects);
	}

	@Override
	public int statusCode() {
		return Status.Busy.def.code();
	}
}
