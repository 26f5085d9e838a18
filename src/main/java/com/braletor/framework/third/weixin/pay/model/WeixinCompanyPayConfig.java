/*
 * Holds the same appid, merchant number and signing key as WxMappPayConfig, under a separate type
 * for company payments.
 */
package com.braletor.framework.third.weixin.pay.model;

/**
 * 企业付款的配置, 内容与小程序的相同
 */
public class WeixinCompanyPayConfig extends WxMappPayConfig {

	public WeixinCompanyPayConfig(String appId, String mchId, String key) {
		super(appId, mchId, key);
	}
}
