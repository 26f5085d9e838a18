/*
 * Holds the payment totals of an order. totalFee comes from "payment" and expressFee from
 * "post_fee", both kept as strings, while goodsFee comes from "total_fee" as a Double. The key
 * "payment" here fills the order total, whereas in WmallTradeOrderItemMessage it fills piecePrice.
 */
package com.braletor.framework.third.youzan.wmall.order;

import com.google.gson.annotations.SerializedName;

public class WmallTradeOrderPaymentMessage {
    /**
     * 包含邮费和商品的总金额
     */
    @SerializedName(value = "totalFee",alternate = "payment")
    private String totalFee;
    /**
     * 商品总金额
     */
    @SerializedName(value = "goodsFee",alternate = "total_fee")
    private Double goodsFee;
    /**
     * 运费
     */
    @SerializedName(value = "expressFee",alternate = "post_fee")
    private String expressFee;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public Double getGoodsFee() {
        return goodsFee;
    }

    public void setGoodsFee(Double goodsFee) {
        this.goodsFee = goodsFee;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }
}
