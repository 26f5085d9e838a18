/*
 * Payment order query result read by Simple XML. transaction_id, trade_state and total_fee are
 * exposed, and out_trade_no is bound without a getter. trade_state is separate from success(),
 * which reports only result_code.
 */
package com.braletor.framework.third.weixin.pay.client;

import org.simpleframework.xml.Element;

/**
 * 支付订单查询响应
 *
 */
public class QueryOrderResponse extends ConnMessageResponse {

    @Element(name = "out_trade_no", required = false)
    private String outTradeNo;

    @Element(name = "transaction_id", required = false)
    private String transactionId;

    /**
     * 见 {@link com.braletor.framework.third.weixin.pay.model.PayStatusType#weixinPublicStatus(String)}
     */
    @Element(name = "trade_state", required = false)
    private String tradeState;

    @Element(name = "total_fee", required = false)
    private Integer totalFee;

    public String getTransactionId() {
        return transactionId;
    }

    public String getTradeState() {
        return tradeState;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    @Override
    public String messageType() {
        return "支付订单查询响应";
    }
}
