/*
 * Official-account order response with the same fields and jsPayParams, under a different label.
 */
package com.braletor.framework.third.weixin.pay.client;

/**
 * 公众号统一下单响应, 报文与小程序的相同
 *
 */
public class PublicPrePayResponse extends MappPrePayResponse {

    @Override
    public String messageType() {
        return "公众号统一下单响应";
    }
}
