/*
 * Mutable pair of a site's access token and the time it expires.
 */
package com.brirara.study.third.model;

import java.util.Date;

/**
 * 站点的微信access_token及其过期时间
 */
public class WeixinToken {

    private String token;

    /**
     * The absolute time at which the token expires, kept beside the token.
     */
    private Date expire;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }
}
