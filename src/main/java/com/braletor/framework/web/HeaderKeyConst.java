/*
 * Pairs each enum constant with an HTTP header name string that val() returns. The constant names
 * differ from the header strings (tokenKey maps to "x-c3-token"), so callers need val(), not
 * name(), to get the header.
 */
package com.braletor.framework.web;

public enum HeaderKeyConst
{
    contentType("content-type"),
    tokenKey("x-c3-token"),
    siteKey("x-c3-site"),
    clientMark("x-client-mark"),
    clientId("x-client-id"),
    clientTypeKey("x-client-type"),
    clientUnionId("x-client-feature"),
    reqId("x-req-id"),
    clearTokenKey("x-clear-token"),
    removeTokenKey("x-remove-token"),
    reGetTokenKey("x-reGet-token"),

    changeTokenKey("x-change-token"),

    currSiteId("x-curr-site"),
    currUserId("x-curr-user"),
    ;
    private String value;

    HeaderKeyConst(String _val)
    {
        this.value = _val;
    }

    public String val()
    {
        return this.value;
    }
}
