/*
 * Returns the current site token for a given WeixinAppidType.
 */
package com.braletor.framework.third.weixin.server.provider;

import com.braletor.framework.third.weixin.WeixinAppidType;

/**
 * 当前环境下的微信站点token
 */
public interface WeixinSiteTokenProvider {

    String currSiteToken(WeixinAppidType type);

}
