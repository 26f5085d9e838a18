/*
 * XML reply to an official-account JS order carrying the merchant order number and a siteId
 * element under an xml root.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 公众号下单返回
 *
 */
@XStreamAlias("xml")
public class PublicJsPayResponse extends ConnMessageResponse {

    @XStreamAlias("out_trade_no")
    private String outTradeNo;

    /**
     * The alias keeps camel case, unlike the snake-case out_trade_no, so the XML element must be
     * named exactly siteId.
     */
    @XStreamAlias("siteId")
    private String siteId;


    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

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
