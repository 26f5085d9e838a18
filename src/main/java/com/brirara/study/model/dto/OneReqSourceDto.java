/*
 * Holds where one request came from: Weixin account, app id, site id, app index key, user key and
 * open id. It also implements ServerAndUserShower, so generic code can read and set the account
 * and open id without knowing this type.
 */
package com.brirara.study.model.dto;

import com.brirara.study.model.wxntc.ServerAndUserShower;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class OneReqSourceDto implements ServerAndUserShower {
    private String wxAccount;
    private String wxAppid;
    private String siteId;
    private String appIndexKey;
    private String userKey;
    private String openId;

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getAppIndexKey() {
        return appIndexKey;
    }

    public void setAppIndexKey(String appIndexKey) {
        this.appIndexKey = appIndexKey;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Builds the text by reflection over every field, including openId, so any field added later
     * appears in the output automatically.
     */
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Returns the same openId field that getOpenId returns.
     */
    @Override
    public String showOpenId() {
        return openId;
    }

    /**
     * showServAcc and setServAcc read and write wxAccount, so "service account" and wxAccount are
     * one stored value.
     */
    @Override
    public String showServAcc() {
        return wxAccount;
    }

    @Override
    public void setServAcc(String servAcc) {
        this.wxAccount = servAcc;
    }
}
