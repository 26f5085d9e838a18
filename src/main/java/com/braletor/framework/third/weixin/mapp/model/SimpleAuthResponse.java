/*
 * Login result read by Gson, exposing openid, session_key and unionid read-only. The errcode and
 * errmsg fields and their success rule come from the inherited AbstractResponse.
 */
package com.braletor.framework.third.weixin.mapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * 小程序登陆(jscode2session)的响应: 用户的 openid 与会话密钥
 */
public class SimpleAuthResponse extends AbstractResponse {

    @SerializedName("openid")
    private String openid;

    @SerializedName("session_key")
    private String sessionKey;

    /**
     * Null when the response has no unionid key, because Gson leaves absent fields unset.
     */
    @SerializedName("unionid")
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getUnionid() {
        return unionid;
    }
}
