/*
 * Supplies the current site access token used in WeixinProxy URLs.
 */
package com.brirara.study.third;

public interface WeixinSiteTokenProvider {
    String currSiteToken();
}
