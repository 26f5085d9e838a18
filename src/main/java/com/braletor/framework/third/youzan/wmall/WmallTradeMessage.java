/*
 * Models the decoded body of a trade notification. Order details are typed as
 * WmallTradeOrderMessage, while the delivery, promotion and refund sections stay as plain Object.
 * For those fields Gson builds its generic structures (maps, lists, strings and numbers), so
 * readers must inspect them by key.
 */
package com.braletor.framework.third.youzan.wmall;

import com.google.gson.annotations.SerializedName;
import com.braletor.framework.third.youzan.wmall.order.WmallTradeOrderMessage;

/**
 * 有赞通知消息内容body解码后的消息体
 */
public class WmallTradeMessage {
    /**
     * Filled from "full_order_info" or "order"; it stays null when the body has neither key.
     */
    @SerializedName(value = "order",alternate = "full_order_info")
    private WmallTradeOrderMessage order;
    /**
     * 物流信息
     */
    @SerializedName(value = "delivery",alternate = "delivery_order")
    private Object delivery;
    /**
     * 优惠信息
     */
    @SerializedName(value = "promotion",alternate = "order_promotion")
    private Object promotion;
    /**
     * 退款
     */
    @SerializedName(value = "refund",alternate = "refund_order")
    private Object refund;

    public WmallTradeOrderMessage getOrder() {
        return order;
    }

    public void setOrder(WmallTradeOrderMessage order) {
        this.order = order;
    }

    public Object getDelivery() {
        return delivery;
    }

    public void setDelivery(Object delivery) {
        this.delivery = delivery;
    }

    public Object getPromotion() {
        return promotion;
    }

    public void setPromotion(Object promotion) {
        this.promotion = promotion;
    }

    public Object getRefund() {
        return refund;
    }

    public void setRefund(Object refund) {
        this.refund = refund;
    }
}
