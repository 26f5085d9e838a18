/*
 * Unified order request for JSAPI payment. Setters fill the order, and the inherited sign collects
 * every XStreamAlias field along the class chain before XStream writes it under the xml root.
 * tradeType is fixed to JSAPI with no setter, and PublicPrePayRequest reuses the whole body.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 小程序统一下单请求(JSAPI)
 *
 */
@XStreamAlias("xml")
public class MappPrePayRequest extends ConnMessageRequest implements MessageMd5Signable {

    @XStreamAlias("body")
    private String body;

    @XStreamAlias("out_trade_no")
    private String outTradeNo;

    /**
     * 单位: 分
     */
    @XStreamAlias("total_fee")
    private Integer totalFee;

    @XStreamAlias("spbill_create_ip")
    private String spbillCreateIp;

    @XStreamAlias("notify_url")
    private String notifyUrl;

    /**
     * Set by the initializer, so it is already present, and signed, whenever sign reads the
     * fields.
     */
    @XStreamAlias("trade_type")
    private String tradeType = "JSAPI";

    @XStreamAlias("openid")
    private String openid;

    public void setBody(String body) {
        this.body = body;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * In fen, so 12.50 yuan is passed as 1250.
     */
    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public String messageType() {
        return "小程序统一下单请求";
    }
}
