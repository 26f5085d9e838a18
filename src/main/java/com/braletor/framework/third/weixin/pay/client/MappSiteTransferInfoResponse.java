/*
 * Result of querying an enterprise payment, read by Simple XML. detail_id, status and
 * payment_amount are exposed, while partner_trade_no and openid are bound without getters. status
 * is the transfer's own state and is separate from the result_code that success() checks.
 */
package com.braletor.framework.third.weixin.pay.client;

import org.simpleframework.xml.Element;

/**
 * 企业付款查询响应
 *
 */
public class MappSiteTransferInfoResponse extends ConnMessageResponse {

    @Element(name = "partner_trade_no", required = false)
    private String partnerTradeNo;

    @Element(name = "detail_id", required = false)
    private String detailId;

    /**
     * SUCCESS, FAILED 或 PROCESSING
     */
    @Element(name = "status", required = false)
    private String status;

    @Element(name = "openid", required = false)
    private String openid;

    @Element(name = "payment_amount", required = false)
    private Integer paymentAmount;

    public String getDetailId() {
        return detailId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getPaymentAmount() {
        return paymentAmount;
    }

    @Override
    public String messageType() {
        return "企业付款查询响应";
    }
}
