/*
 * A permission exception for failed authentication whose statusCode() returns the code held in its
 * own field.
 */
package com.braletor.framework.auth.exception;

import com.braletor.framework.core.exception.PermissionException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

public class AuthException extends PermissionException {
    private static final long serialVersionUID = -2165954222246353520L;


    /**
     * Set to Status.Permission.def. It is private, so a subclass holds its own field and overrides
     * statusCode() to report it.
     */
    private StatusCode statusCode = Status.Permission.def;

    public AuthException(String message, Object... params) {
        super(message, params);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public int statusCode() {
        return this.statusCode.code();
    }
}
