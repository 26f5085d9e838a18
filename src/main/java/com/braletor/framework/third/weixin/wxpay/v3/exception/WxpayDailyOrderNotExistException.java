/*
 * Signals that a daily order does not exist, reported under the generic Status.Third.def status
 * with a message and its format parameters.
 */
package com.braletor.framework.third.weixin.wxpay.v3.exception;

import com.braletor.framework.core.exception.ThirdException;
import com.braletor.framework.core.status.Status;

public class WxpayDailyOrderNotExistException extends ThirdException {

    public WxpayDailyOrderNotExistException(String message,Object...msgParams) {
        super(Status.Third.def,message,msgParams);
    }
}
