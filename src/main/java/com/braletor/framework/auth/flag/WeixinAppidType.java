package com.braletor.framework.auth.flag;

/**
 * 微信 appid 的类型
 *
 */
public enum WeixinAppidType {
	/**
	 * Enum valueOf lookups must match these lowercase names exactly.
	 */
	mapp, server;
}
