/*
 * Immutable record of one client request: origin, action, site, user, client and network details,
 * and its time. Only the client id and the action have getters.
 */
package com.braletor.framework.web.bean;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 客户端行为埋点记录, 每个请求一条
 */
public class ClientActionRecord {

    private final String serverName;
    private final String referer;
    private final String action;
    private final String siteId;
    private final String userId;
    private final String clientId;
    private final String clientType;
    private final Date time;
    private final String userAgent;
    private final String realIp;

    /**
     * Every value is stored exactly as passed, and null checks are not made, so any of them may be
     * null.
     */
    public ClientActionRecord(String serverName, String referer, String action, String siteId, String userId,
                              String clientId, String clientType, Date time, String userAgent, String realIp) {
        this.serverName = serverName;
        this.referer = referer;
        this.action = action;
        this.siteId = siteId;
        this.userId = userId;
        this.clientId = clientId;
        this.clientType = clientType;
        this.time = time;
        this.userAgent = userAgent;
        this.realIp = realIp;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        // Reflection prints all ten fields, including the ones that have no getter.
        return ToStringBuilder.reflectionToString(this);
    }
}
