/*
 * Enterprise payment response. payment_no is exposed, partner_trade_no is bound without a getter,
 * and the inherited success() reads result_code.
 */
package com.braletor.framework.third.weixin.pay.client;

import org.simpleframework.xml.Element;

/**
 * 企业付款响应
 *
 */
public class MappTransferResponse extends ConnMessageResponse {

    @Element(name = "partner_trade_no", required = false)
    private String partnerTradeNo;

    @Element(name = "payment_no", required = false)
    private String paymentNo;

    public String getPaymentNo() {
        return paymentNo;
    }

    @Override
    public String messageType() {
        return "企业付款响应";
    }
}
