/*
 * Reply of the access-token call as read by Gson. access_token and expires_in map to the fields,
 * and errcode and errmsg come from AbstractResponse.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.annotations.SerializedName;

/**
 * 获取服务号access_token的响应
 */
public class AccessTokenResponse extends AbstractResponse {

	@SerializedName("access_token")
	private String accessToken;

	/**
	 * 有效秒数
	 */
	@SerializedName("expires_in")
	private int expiresIn;

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * This is 0 when the reply has no expires_in.
	 */
	public int getExpiresIn() {
		return expiresIn;
	}
}
