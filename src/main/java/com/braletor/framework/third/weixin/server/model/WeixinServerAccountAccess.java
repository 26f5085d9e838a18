/*
 * Holds the appid and secret of a server account. Both are set once in the constructor and only
 * read afterwards.
 */
package com.braletor.framework.third.weixin.server.model;

/**
 * 服务号的接入信息:appid与secret
 */
public class WeixinServerAccountAccess {

	private String appid;

	private String secret;

	public WeixinServerAccountAccess(String appid, String secret) {
		this.appid = appid;
		this.secret = secret;
	}

	public String getAppid() {
		return appid;
	}

	public String getSecret() {
		return secret;
	}
}
