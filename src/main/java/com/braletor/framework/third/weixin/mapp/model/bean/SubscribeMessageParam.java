/*
 * Immutable name/value pair for one subscribe-message template entry. Both parts are set once in
 * the constructor and never change afterwards.
 */
package com.braletor.framework.third.weixin.mapp.model.bean;

/**
 * 订阅消息的一项模板内容: 关键词名(如 thing1)与它的值
 */
public class SubscribeMessageParam {

    private final String name;

    private final String value;

    public SubscribeMessageParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
