/*
 * Refund response read by Simple XML. refund_id and refund_fee have getters, out_refund_no is
 * bound but not exposed, and the status methods come from ConnMessageResponse.
 */
package com.braletor.framework.third.weixin.pay.client;

import org.simpleframework.xml.Element;

/**
 * 小程序退款响应
 *
 */
public class MappRefundResponse extends ConnMessageResponse {

    @Element(name = "out_refund_no", required = false)
    private String outRefundNo;

    @Element(name = "refund_id", required = false)
    private String refundId;

    /**
     * Integer, null when the tag is absent.
     */
    @Element(name = "refund_fee", required = false)
    private Integer refundFee;

    public String getRefundId() {
        return refundId;
    }

    public Integer getRefundFee() {
        return refundFee;
    }

    @Override
    public String messageType() {
        return "小程序退款响应";
    }
}
