/*
 * Carries the same three values as WxMappPayConfig, typed for official-account payments.
 */
package com.braletor.framework.third.weixin.pay.model;

/**
 * 公众号的微信支付配置, 内容与小程序的相同
 */
public class WxPublicPayConfig extends WxMappPayConfig {

	public WxPublicPayConfig(String appId, String mchId, String key) {
		super(appId, mchId, key);
	}
}
