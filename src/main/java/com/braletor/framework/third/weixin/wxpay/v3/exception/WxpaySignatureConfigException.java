/*
 * Reports a signature configuration problem under Status.Server.dataConfigSite, with a message and
 * format parameters. One constructor also passes the underlying cause to the parent.
 */
package com.braletor.framework.third.weixin.wxpay.v3.exception;

import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;

public class WxpaySignatureConfigException extends ThirdException {

    public WxpaySignatureConfigException(Throwable cause,String message,Object...msgParams) {
        super(cause, Status.Server.dataConfigSite,message,msgParams);
    }
    public WxpaySignatureConfigException(String message,Object...msgParams) {
        super( Status.Server.dataConfigSite,message,msgParams);
    }
}
