package com.braletor.example.weixin;

import com.braletor.framework.third.weixin.server.client.WeixinServerAccountSdk;
import com.braletor.framework.third.weixin.server.client.WeixinServerSdkSimpleImpl;
import com.braletor.framework.third.weixin.server.model.WeixinServerAccountAccess;
import com.braletor.framework.third.weixin.server.provider.WeixinServerAccessProvider;
import com.braletor.framework.third.weixin.server.provider.WeixinSiteTokenProvider;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The Weixin official-account client, with the account's appid/secret and its access token handed in.
 */
@Configuration
@Import(WeixinServerSdkSimpleImpl.class)
public class WeixinConfig {

    @Bean
    public WeixinServerAccessProvider weixinServerAccessProvider(@Value("${weixin.server.appid}") String appid,
            @Value("${weixin.server.secret}") String secret) {
        return WeixinServerAccessProvider.createInstance(new WeixinServerAccountAccess(appid, secret));
    }

    @Bean
    public WeixinSiteTokenProvider weixinSiteTokenProvider(ObjectProvider<WeixinServerAccountSdk> sdk) {
        return new CachedWeixinTokenProvider(() -> sdk.getObject().createAccessToken());
    }
}
