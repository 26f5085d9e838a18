/*
 * Mini-program refund request built from a UserPublicRefundApplyRequest. The constructor copies
 * the order number, refund number and both amounts, and sign covers these plus the inherited
 * fields. PublicRefundApplyRequest reuses it unchanged.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.braletor.framework.third.weixin.pay.model.UserPublicRefundApplyRequest;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 小程序退款请求
 *
 */
@XStreamAlias("xml")
public class UserMappRefundPreRequest extends ConnMessageRequest implements MessageMd5Signable {

    @XStreamAlias("out_trade_no")
    private String outTradeNo;

    @XStreamAlias("out_refund_no")
    private String outRefundNo;

    @XStreamAlias("total_fee")
    private Integer totalFee;

    @XStreamAlias("refund_fee")
    private Integer refundFee;

    /**
     * 只复制退款参数, appid 与商户号仍要经 ConnMessageRequest 填写
     */
    public UserMappRefundPreRequest(UserPublicRefundApplyRequest request) {
        outTradeNo = request.getSitePayOrderNo();
        outRefundNo = request.getSiteRefundNo();
        totalFee = request.getTotalMoney();
        // Values are copied as given. A null amount is skipped by md5Sign and left out by XStream,
        // which omits null fields.
        refundFee = request.getRefundMoney();
    }

    @Override
    public String messageType() {
        return "小程序退款请求";
    }
}
