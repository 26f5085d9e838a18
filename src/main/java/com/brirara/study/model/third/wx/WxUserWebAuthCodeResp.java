/*
 * Parses the JSON response of a web-auth code exchange into the inherited token fields.
 */
package com.brirara.study.model.third.wx;

import com.braletor.framework.third.weixin.server.model.WeixinWebAuthTokenResp;
import com.google.gson.Gson;

/**
 * 网页授权code换取的用户access_token
 */
public class WxUserWebAuthCodeResp extends WeixinWebAuthTokenResp {

    public static WxUserWebAuthCodeResp createFromJson(String json) {
        // Creates a new Gson on each call. Malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, WxUserWebAuthCodeResp.class);
    }
}
