/*
 * XML reply to a JS payment order carrying the merchant order number under an xml root; its
 * messageType label is the same text PublicJsPayResponse returns.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 下单返回
 *
 */
@XStreamAlias("xml")
public class MappJsPayResponse extends ConnMessageResponse {

    @XStreamAlias("out_trade_no")
    private String outTradeNo;

    @Override
    public String messageType() {
        return "公众号js支付响应";
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
