/*
 * Wxpay error reported under the Status.Third.weixin status, carrying a message and its format
 * parameters.
 */
package com.braletor.framework.third.weixin.wxpay.v3.exception;

import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;

public class WxpayThirdException extends ThirdException {

    public WxpayThirdException(String message,Object... msgParams) {
        super(Status.Third.weixin, message, msgParams);
    }
}
