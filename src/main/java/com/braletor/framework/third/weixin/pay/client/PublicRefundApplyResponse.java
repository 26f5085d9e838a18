/*
 * Official-account refund response with the mini-program fields, under its own label.
 */
package com.braletor.framework.third.weixin.pay.client;

/**
 * 公众号退款响应, 报文与小程序的相同
 *
 */
public class PublicRefundApplyResponse extends MappRefundResponse {

    @Override
    public String messageType() {
        return "公众号退款响应";
    }
}
