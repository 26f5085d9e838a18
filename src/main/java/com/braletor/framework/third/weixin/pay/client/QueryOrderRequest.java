/*
 * Order query message whose only own field, the merchant order number, serializes as out_trade_no
 * under an xml root; the nonce and MD5 sign type come from ConnMessageRequest.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 支付订单查询请求
 *
 */


@XStreamAlias("xml")
public class QueryOrderRequest extends ConnMessageRequest implements MessageMd5Signable {


    @XStreamAlias("out_trade_no")
    public String sitePayOrder;

    public String getSitePayOrder() {
        return sitePayOrder;
    }

    public void setSitePayOrder(String sitePayOrder) {
        this.sitePayOrder = sitePayOrder;
    }

    @Override
    public String messageType() {
        return "支付订单查询请求";
    }


}
