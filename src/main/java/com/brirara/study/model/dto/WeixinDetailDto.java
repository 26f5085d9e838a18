/*
 * Mutable holder for a follower's subscribe flag, avatar, nickname and sex, with plain getters and
 * setters.
 */
package com.brirara.study.model.dto;

/**
 * 关注者的微信信息,未关注(subscribe为0)时只有subscribe
 */
public class WeixinDetailDto {

    /**
     * A primitive int, so it reads 0 whenever it is never set, which is the same value the class
     * doc gives for a user who has not subscribed.
     */
    private int subscribe;

    private String headIco;

    private String nick;

    /**
     * Also a primitive int, so it defaults to 0 when no value is set.
     */
    private int sex;

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public String getHeadIco() {
        return headIco;
    }

    public void setHeadIco(String headIco) {
        this.headIco = headIco;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
