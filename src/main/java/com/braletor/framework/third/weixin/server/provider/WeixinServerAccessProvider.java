/*
 * Supplies the account access configuration through one method; createInstance wraps a fixed
 * WeixinServerAccountAccess in a lambda that returns that same object on every call.
 */
package com.braletor.framework.third.weixin.server.provider;

import com.braletor.framework.third.weixin.server.model.WeixinServerAccountAccess;

/**
 * 微信服务信息取值
 * ServerConfig提供者
 */
public interface WeixinServerAccessProvider {

    /**
     * 服务器 配置常量提供者
     *
     * @return
     */
    WeixinServerAccountAccess serverProvide();

    public static WeixinServerAccessProvider createInstance(WeixinServerAccountAccess access) {
        return () -> access;
    }
}
