/*
 * Supplies the site's Weixin app id, secret, and push-signature token.
 */
package com.brirara.study.third;

public interface WeixinSiteAccessProvider {

    String siteSceret();

    String siteAppid();

    String sitePushToken();
}
