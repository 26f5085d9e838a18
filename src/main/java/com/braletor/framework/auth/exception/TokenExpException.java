/*
 * An AuthException for an expired token whose statusCode() reports Status.Permission.expireToken.
 */
package com.braletor.framework.auth.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

public class TokenExpException extends AuthException {
    private static final long serialVersionUID = 2935747971484669447L;


    /**
     * Hides the parent's private field. Only the override below makes this code, not the parent's
     * default, reach callers.
     */
    private StatusCode statusCode = Status.Permission.expireToken;

    public TokenExpException(String message, Throwable cause) {
        super(message, cause);

    }

    public TokenExpException(String message) {
        super(message);

    }

    @Override
    public int statusCode() {
        return this.statusCode.code();
    }

}
