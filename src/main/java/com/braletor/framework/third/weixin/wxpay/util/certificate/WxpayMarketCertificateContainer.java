/*
 * Holds one merchant key, set at construction. Requests that implement ClientConfigAttach receive
 * this container and read the key from it.
 */
package com.braletor.framework.third.weixin.wxpay.util.certificate;

/**
 * 一个商户(market)的微信支付证书容器; 请求由它取得商户号
 */
public class WxpayMarketCertificateContainer {

    private final String marketKey;

    public WxpayMarketCertificateContainer(String marketKey) {
        this.marketKey = marketKey;
    }

    /**
     * @return 商户号(mchid)
     */
    public String getMarketKey() {
        return marketKey;
    }
}
