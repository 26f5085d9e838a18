/*
 * Holds the payment-method and store-type codes from the order-info section, read from "pay_type"
 * and "team_type"; both are Integer, so a missing key leaves them null.
 */
package com.braletor.framework.third.youzan.wmall.order;

import com.google.gson.annotations.SerializedName;

public class WmallTradeOrderBasicMessage {
    /**
     * 支付方式
     */
    @SerializedName(value = "paymentWay",alternate = "pay_type")
    private Integer paymentWay;
    /**
     * 店铺类型
     */
    @SerializedName(value = "storeType",alternate = "team_type")
    private Integer storeType;

    public Integer getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(Integer paymentWay) {
        this.paymentWay = paymentWay;
    }

    public Integer getStoreType() {
        return storeType;
    }

    public void setStoreType(Integer storeType) {
        this.storeType = storeType;
    }
}
