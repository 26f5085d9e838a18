/*
 * Immutable holder of the appid, merchant number and merchant key. The two other pay config types
 * inherit these fields and getters unchanged.
 */
package com.braletor.framework.third.weixin.pay.model;

/**
 * 小程序的微信支付配置: appid, 商户号与签名用的商户密钥
 */
public class WxMappPayConfig {

	private final String appId;
	private final String mchId;
	private final String key;

	public WxMappPayConfig(String appId, String mchId, String key) {
		this.appId = appId;
		this.mchId = mchId;
		this.key = key;
	}

	public String getAppId() {
		return appId;
	}

	public String getMchId() {
		return mchId;
	}

	public String getKey() {
		return key;
	}
}
