/*
 * Plain holder for the transfer number a caller looks up; it has no XML mapping and is copied into
 * SiteQueryTransferInfoPreRequest.
 */
package com.braletor.framework.third.weixin.pay.client;

/**
 * 企业付款查询参数
 *
 */
public class SiteQueryTransferInfoRequest {


    private String partnerTradeNo;

    public String getPartnerTradeNo() {
        return partnerTradeNo;
    }

    public void setPartnerTradeNo(String partnerTradeNo) {
        this.partnerTradeNo = partnerTradeNo;
    }
}
