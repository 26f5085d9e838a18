/*
 * Wires the service-account client into Spring. It supplies the account credentials from
 * weixin.server.appid and weixin.server.secret, a local Weixin stub when weixin.open.api.url is
 * unset or empty, and a token provider that caches tokens fetched through the imported SDK. The
 * stub bean redirects the SDK to itself while the context is created.
 */
package com.braletor.example.weixin;

import com.braletor.framework.third.weixin.server.client.WeixinServerAccountSdk;
import com.braletor.framework.third.weixin.server.client.WeixinServerSdkSimpleImpl;
import com.braletor.framework.third.weixin.server.model.WeixinServerAccountAccess;
import com.braletor.framework.third.weixin.server.provider.WeixinServerAccessProvider;
import com.braletor.framework.third.weixin.server.provider.WeixinSiteTokenProvider;
import com.braletor.stubs.weixin.WeixinStub;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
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
        // Neither property has a default, so the context fails to start if either is missing.
        return WeixinServerAccessProvider.createInstance(new WeixinServerAccountAccess(appid, secret));
    }

    /**
     * While weixin.open.api.url is empty, the Weixin stand-in runs on a free local port with the account, and the
     * client calls it.
     */
    @Bean(destroyMethod = "stop")
    @ConditionalOnExpression("'${weixin.open.api.url:}'.isEmpty()")
    public WeixinStub weixinStandIn(WeixinServerSdkSimpleImpl sdk, @Value("${weixin.server.appid}") String appid,
            @Value("${weixin.server.secret}") String secret) {
        // Port 0 lets the stub take any free port; the real address is read back through url().
        WeixinStub stub = WeixinStub.start(0);
        // The stub is given the same appid and secret that the access provider uses, so token
        // requests carry credentials it knows.
        stub.account(appid, secret);
        // Redirects the imported SDK from its configured server to the stub; the stub's stop
        // method runs when the context closes.
        sdk.setServer(stub.url());
        return stub;
    }

    @Bean
    public WeixinSiteTokenProvider weixinSiteTokenProvider(ObjectProvider<WeixinServerAccountSdk> sdk) {
        // The SDK is resolved through ObjectProvider on each fetch, not at bean creation, and a
        // fetch happens only when the cached token is missing or expired.
        return new CachedWeixinTokenProvider(() -> sdk.getObject().createAccessToken());
    }
}
