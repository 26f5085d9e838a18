/*
 * Unchecked exception for unsupported operations, tagged with the DangerousThrowable marker, whose
 * status code is the default code of Status.Busy.
 */
package com.braletor.framework.core.exception.standard;

import com.braletor.framework.core.status.Status;

/**
 * 暂不支持异常
 */
public class UnsupportedException extends CustomException implements DangerousThrowable {
	private static final long serialVersionUID = 4873437088982433716L;
	public UnsupportedException(String msg,Object... objects) {
		super(msg,objects);
	}

    @Override
    public int statusCode() {
        return Status.Busy.def.code();
    }
}
