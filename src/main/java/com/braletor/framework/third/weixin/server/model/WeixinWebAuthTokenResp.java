/*
 * Gson model of the reply that exchanges a web-auth code for a user access token, openid and
 * scope. haveUserInfoModel tells whether that scope allows fetching user info.
 */
package com.braletor.framework.third.weixin.server.model;

import com.braletor.framework.third.weixin.server.comm.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 网页授权code换取的用户access_token
 */
public class WeixinWebAuthTokenResp extends AbstractResponse {

	public static final String userInfoScope = "snsapi_userinfo";

	@SerializedName("access_token")
	private String accessToken;

	@SerializedName("expires_in")
	private Integer expiresIn;

	@SerializedName("refresh_token")
	private String refreshToken;

	@SerializedName("openid")
	private String openId;

	private String scope;

	/**
	 * 授权范围可以获取用户信息
	 */
	public boolean haveUserInfoModel() {
		// Calling equals on the constant means a null scope gives false instead of throwing. The
		// match is exact, so a scope text that lists several scopes does not count.
		return userInfoScope.equals(scope);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public String getScope() {
		return scope;
	}
}
