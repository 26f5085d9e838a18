package com.braletor.framework.third.weixin.mapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 小程序全局 access_token 的响应
 */
public class AccessTokenResponse extends AbstractResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
