package com.braletor.framework.third.weixin.server.provider;

/**
 * weixin openid 获取
 */
@FunctionalInterface
public interface WeixinOpenidProvider<U> {

    /**
     * 给uid获取对应appid下的openid
     *
     * @param uid   用户id
     * @param appid
     * @return
     */
    String provideOpenid(U uid, String appid);

}
