/*
 * Web-auth user detail that adds a detail flag to the inherited user fields, and is built from
 * JSON with Gson.
 */
package com.brirara.study.model.third.wx;

import com.braletor.framework.third.weixin.server.model.WeixinServerUserDetail;
import com.google.gson.Gson;

/**
 * 网页授权得到的用户信息,detail为false时只有openid
 */
public class WxUserWebAuthDetailInfo extends WeixinServerUserDetail {

    /**
     * Primitive, so it is false unless the JSON or the setter sets it. When it is false, only the
     * openid can be relied on.
     */
    private boolean detail;

    public static WxUserWebAuthDetailInfo fromJson(String json) {
        return new Gson().fromJson(json, WxUserWebAuthDetailInfo.class);
    }

    public boolean isDetail() {
        return detail;
    }

    public void setDetail(boolean detail) {
        this.detail = detail;
    }
}
