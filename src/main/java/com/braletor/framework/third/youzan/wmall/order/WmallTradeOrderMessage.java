/*
 * Gathers the sections of a full order: address, remark, payment, buyer, item lines and basic
 * info. Each section is bound from its snake-case key, for example "orders" for items and
 * "order_info" for basic. A notification reaches it through WmallMessage.parseTradeOrder and then
 * WmallTradeMessage.getOrder. Any section missing from the JSON stays null.
 */
package com.braletor.framework.third.youzan.wmall.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 交易订单信息
 */
public class WmallTradeOrderMessage {

    @SerializedName(value = "address",alternate = "address_info")
    private WmallTradeOrderAddressMessage address;
    @SerializedName(value = "remark",alternate = "remark_info")
    private WmallTradeOrderRemarkMessage remark;
    @SerializedName(value = "payment",alternate = "pay")
    private WmallTradeOrderPaymentMessage payment;
    @SerializedName(value = "buyer",alternate = "buyer_info")
    private WmallTradeOrderBuyerMessage buyer;
    /**
     * Gson builds each element as a WmallTradeOrderItemMessage; an empty JSON array gives an empty
     * list, but a missing "orders" key leaves the field null.
     */
    @SerializedName(value = "items",alternate = "orders")
    private List<WmallTradeOrderItemMessage> items;
    /**
     * Read from "order_info" and holds the payment-method and store-type codes.
     */
    @SerializedName(value = "basic",alternate = "order_info")
    private WmallTradeOrderBasicMessage basic;

    public WmallTradeOrderAddressMessage getAddress() {
        return address;
    }

    public void setAddress(WmallTradeOrderAddressMessage address) {
        this.address = address;
    }

    public WmallTradeOrderRemarkMessage getRemark() {
        return remark;
    }

    public void setRemark(WmallTradeOrderRemarkMessage remark) {
        this.remark = remark;
    }

    public WmallTradeOrderPaymentMessage getPayment() {
        return payment;
    }

    public void setPayment(WmallTradeOrderPaymentMessage payment) {
        this.payment = payment;
    }

    public WmallTradeOrderBuyerMessage getBuyer() {
        return buyer;
    }

    public void setBuyer(WmallTradeOrderBuyerMessage buyer) {
        this.buyer = buyer;
    }

    public List<WmallTradeOrderItemMessage> getItems() {
        return items;
    }

    public void setItems(List<WmallTradeOrderItemMessage> items) {
        this.items = items;
    }

    public WmallTradeOrderBasicMessage getBasic() {
        return basic;
    }

    public void setBasic(WmallTradeOrderBasicMessage basic) {
        this.basic = basic;
    }
}
