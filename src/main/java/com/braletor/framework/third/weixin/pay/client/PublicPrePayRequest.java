/*
 * Official-account unified order request. Its fields and signing are those of MappPrePayRequest,
 * and only messageType differs.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 公众号统一下单请求(JSAPI), 报文与小程序的相同
 *
 */
@XStreamAlias("xml")
public class PublicPrePayRequest extends MappPrePayRequest {

    @Override
    public String messageType() {
        return "公众号统一下单请求";
    }
}
