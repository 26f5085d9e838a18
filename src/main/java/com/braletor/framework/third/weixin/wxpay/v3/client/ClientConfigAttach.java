/*
 * A single-method callback that a request implements to copy client settings, such as
 * getMarketKey, from the container into itself.
 */
package com.braletor.framework.third.weixin.wxpay.v3.client;

import com.braletor.framework.third.weixin.wxpay.util.certificate.WxpayMarketCertificateContainer;

/**
 * 发请求前从商户证书容器取得客户端配置(如商户号)的请求
 */
public interface ClientConfigAttach {

    void applyClientConfig(WxpayMarketCertificateContainer certificateContainer);
}
