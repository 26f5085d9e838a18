/*
 * Maps the event-type strings found in pushed trade and item notifications to enum constants, and
 * pairs each with a boolean that use() exposes. WmallMessage.showMessageType passes its eventType
 * to fromYouzanKey, which scans the constants in declaration order and returns the one whose key
 * matches exactly. Only orderPayed, orderSuccess and goods have the flag set to true.
 */
package com.braletor.framework.third.youzan.wmall;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * 有赞消息类型值
 * 有赞消息类型中的一部分消息类型与交易领域有关，如：orderCreate、orderPayed、orderSuccess
 */
public enum MessageType {
    /**
     * 交易创建
     */
    orderCreate(false,"trade_TradeCreate"),
    /**
     *  交易修改收货地址
     */
    orderAddressChange(false,"trade_MessagesTheChangeAddresses"),
    /**
     * 交易关闭
     */
    orderClose(false,"trade_TradeClose"),
    /**
     * 买家已付款 (下单成功)
     */
    orderPayed(true,"trade_TradeBuyerPay"),
    /**
     * 卖家已备注
     */
    orderSiteRemark(false,"trade_TradeMemoModified"),
    /**
     * 卖家部分发货
     */
    orderSitePartSend(false,"trade_TradePartlySellerShip"),
    /**
     * 卖家已发货
     */
    orderSiteSend(false,"trade_TradeSellerShip"),
    /**
     *  交易成功
     */
    orderSuccess(true,"trade_TradeSuccess"),
    /**
     * 买家已付款 (含货到付款) 这个不处理
     */
    orderPayed1(false,"trade_TradePaid"),
    /**
     * 售后单创建
     */
    refund1(false,"trade_refund_BuyerCreated"),
    /**
     * 客户退货
     */
    refund2(false,"trade_refund_RefundBuyerReturnGoods"),
    /**
     * 退款单交易关闭
     */
    refund3(false,"trade_refund_RefundClosed"),
    /**
     * 卖家同意退款
     */
    refund4(false,"trade_refund_RefundSellerAgree"),
    /**
     * 卖家同意退货
     */
    refund5(false,"trade_refund_RefundSellerAgreeReturnGoods"),
    /**
     * 卖家帮买家提起售后申请
     */
    refund6(false,"trade_refund_RefundSellerCreated"),
    /**
     * 卖家拒绝退款
     */
    refund7(false,"trade_refund_RefundSellerRefuse"),
    /**
     * 卖家拒绝退货退款
     */
    refund8(false,"trade_refund_RefundSellerRefuseBuyerReturnGoods"),
    /**
     * 退款成功
     */
    refund9(false,"trade_refund_RefundSuccess"),
    /**
     * 维权单申请售后
     */
    refund10(false,"trade_refund_YouzanInterApplied"),

    /**
     * 宝贝和商品
     */
    goods(true,"ITEM")
    ;

    /**
     * Set from the first constructor argument; true only for orderPayed, orderSuccess and goods.
     */
    private boolean use;

    private boolean ignore;

    /**
     * The exact, case-sensitive event-type string matched against incoming messages; for example
     * "trade_TradeBuyerPay" resolves to orderPayed.
     */
    private String youzanKey;

    public String youzanKey() {
        return this.youzanKey;
    }

    public boolean use() {
        return use;
    }

    MessageType(boolean use,String youzanKey) {
        this.use = use;
        this.youzanKey = youzanKey;
    }

    /**
     * This constant's key is the receiver of equals, so a null argument returns false rather than
     * throwing.
     */
    public boolean matchYouzanKey(String youzanKey) {
        return this.youzanKey.equals(youzanKey);
    }

    /**
     * Linear scan over values(); an unknown, empty or null key gives Optional.empty(). The keys
     * are all distinct, so at most one constant can match, and findFirst only stops the scan
     * early.
     */
    public static Optional<MessageType> fromYouzanKey(String youzanKey){
        return Stream.of(MessageType.values())
                .filter(t -> t.matchYouzanKey(youzanKey))
                .findFirst();
    }

}
