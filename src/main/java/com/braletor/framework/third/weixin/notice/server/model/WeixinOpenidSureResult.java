/*
 * Immutable pairing of a push's openid with the local user id it was resolved to. toString prints
 * both fields.
 */
package com.braletor.framework.third.weixin.notice.server.model;

/**
 * 推送中的openid确认后对应的本地用户
 */
public class WeixinOpenidSureResult {

	private String openid;

	private String userId;

	public WeixinOpenidSureResult(String openid, String userId) {
		this.openid = openid;
		this.userId = userId;
	}

	public String getOpenid() {
		return openid;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "WeixinOpenidSureResult [openid=" + openid + ", userId=" + userId + "]";
	}
}
