/*
 * The site's own terms for a pay order, from which WxpayCreatePayOrderRequest builds the Wxpay
 * create-order body. openid is set only for JSAPI orders; the amount is in fen. payerClientIp is the
 * paying user's address, required for H5 orders.
 */
package com.braletor.framework.third.weixin.wxpay.v3.model.site;

import java.util.Date;

public class SiteCreatePayOrderRequest {

    private String appid;
    private String openid;
    private String orderName;
    private String orderNumber;
    private Date expireDate;
    private String resultPushUrl;
    private int orderAmount;
    private String payerClientIp;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public String getResultPushUrl() {
        return resultPushUrl;
    }

    public void setResultPushUrl(String resultPushUrl) {
        this.resultPushUrl = resultPushUrl;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayerClientIp() {
        return payerClientIp;
    }

    public void setPayerClientIp(String payerClientIp) {
        this.payerClientIp = payerClientIp;
    }
}
