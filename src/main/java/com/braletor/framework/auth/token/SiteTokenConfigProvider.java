/*
 * Supplies each site's signing secret and its token lifetime in seconds.
 */
package com.braletor.framework.auth.token;

/***
 * 用于提供当前域名域名的Token过期配置和密码的配置
 */
public interface SiteTokenConfigProvider {

    String getSecret(String siteKey);


    int getExpire(String siteKey);
}
