/*
 * Unified order response read by Simple XML. Besides the inherited status fields it keeps
 * prepay_id, which jsPayParams turns into signed front-end payment parameters.
 */
package com.braletor.framework.third.weixin.pay.client;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.simpleframework.xml.Element;

/**
 * 小程序统一下单响应
 *
 */
public class MappPrePayResponse extends ConnMessageResponse {

    @Element(name = "prepay_id", required = false)
    private String prepayId;

    @Element(name = "trade_type", required = false)
    private String tradeType;

    public String getPrepayId() {
        return prepayId;
    }

    /**
     * 前端调起支付(wx.requestPayment / WeixinJSBridge)所用的参数,用商户密钥签名(paySign)
     */
    public Map<String, String> jsPayParams(String key) {
        // A TreeMap keeps the keys in ASCII order, matching the order md5Sign signs in.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", getAppid());
        params.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("nonceStr", RandomStringUtils.randomNumeric(16));
        params.put("package", "prepay_id=" + prepayId);
        params.put("signType", "MD5");
        // The signature covers the five entries put so far and is added only afterwards, so
        // paySign never signs itself.
        params.put("paySign", MessageMd5Signable.md5Sign(params, key));
        return params;
    }

    @Override
    public String messageType() {
        return "小程序统一下单响应";
    }
}
