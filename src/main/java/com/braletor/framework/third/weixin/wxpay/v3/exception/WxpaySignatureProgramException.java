/*
 * Reports a signature problem under Status.Server.programConfigJava, with a message and format
 * parameters. One constructor also passes the underlying cause to the parent.
 */
package com.braletor.framework.third.weixin.wxpay.v3.exception;

import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;

public class WxpaySignatureProgramException extends ThirdException {

    public WxpaySignatureProgramException(Throwable cause,String message,Object...msgParams) {
        super(cause, Status.Server.programConfigJava,message,msgParams);
    }
    public WxpaySignatureProgramException(String message,Object...msgParams) {
        super( Status.Server.programConfigJava,message,msgParams);
    }
}
