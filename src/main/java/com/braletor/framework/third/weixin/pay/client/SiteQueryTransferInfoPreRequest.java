/*
 * Sent form of a transfer lookup: it is built from the plain SiteQueryTransferInfoRequest, carries
 * partner_trade_no under an xml root and inherits the nonce and MD5 sign type.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 企业付款查询请求
 *
 */
@XStreamAlias("xml")
public class SiteQueryTransferInfoPreRequest extends ConnMessageRequest implements MessageMd5Signable {

    @XStreamAlias("partner_trade_no")
    private String partnerTradeNo;

    /**
     * The base constructor runs first; appid and the merchant ids stay unset until a fillConfig
     * method is called. A null argument throws NullPointerException.
     */
    public SiteQueryTransferInfoPreRequest(SiteQueryTransferInfoRequest request) {
        partnerTradeNo = request.getPartnerTradeNo();
    }

    public String getPartnerTradeNo() {
        return partnerTradeNo;
    }

    public void setPartnerTradeNo(String partnerTradeNo) {
        this.partnerTradeNo = partnerTradeNo;
    }

    @Override
    public String messageType() {
        return "企业支付订单查询请求";
    }
}
