/*
 * Holds the buyer identity section of an order, which Gson binds from the wire keys buyer_id,
 * fans_nickname, fans_id, buyer_phone and outer_user_id. userId is a Long, while the other ids
 * stay strings, so a numeric fans_id arrives as its text form.
 */
package com.braletor.framework.third.youzan.wmall.order;

import com.google.gson.annotations.SerializedName;

public class WmallTradeOrderBuyerMessage {
    /**
     * 客户在微商城的id
     */
    @SerializedName(value = "userId",alternate = "buyer_id")
    private Long userId;
    /**
     * 粉丝昵称
     */
    @SerializedName(value = "userNick",alternate = "fans_nickname")
    private String userNick;
    /**
     * 粉丝id
     */
    @SerializedName(value = "fansId",alternate = "fans_id")
    private String fansId;
    /**
     * 手机号
     */
    @SerializedName(value = "phone",alternate = "buyer_phone")
    private String phone;
    /**
     * 客户在商家自有系统的id
     */
    @SerializedName(value = "outerUserId",alternate = "outer_user_id")
    private String outerUserId;

    /**
     * Null when buyer_id is absent, so unboxing it without a check can throw.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOuterUserId() {
        return outerUserId;
    }

    public void setOuterUserId(String outerUserId) {
        this.outerUserId = outerUserId;
    }
}
