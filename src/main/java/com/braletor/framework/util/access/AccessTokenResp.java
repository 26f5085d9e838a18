/*
 * Value object sent to the client. token is the packed text built by
 * SimpleAccessBean.showTokenBean, and expire repeats the expiry as a Date.
 */
package com.braletor.framework.util.access;

import java.util.Date;

/**
 * 返回给客户端的批处理许可, 请求时原样交回 token
 */
public class AccessTokenResp {

    private String token;

    private Date expire;

    public AccessTokenResp(String token, Date expire) {
        this.token = token;
        this.expire = expire;
    }

    public String getToken() {
        return token;
    }

    public Date getExpire() {
        return expire;
    }
}
