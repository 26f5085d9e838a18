package com.braletor.example.weixin;

import com.braletor.framework.third.weixin.mapp.WeixinMappSdkSimpleImpl;
import com.braletor.framework.third.weixin.pay.client.PayApiClient;
import com.braletor.stubs.weixin.WeixinStub;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Joins the Weixin mini-program client: the library's WeixinMappSdk implementation, which sends to
 * weixin.open.api.url.
 */
@Configuration
@Import(WeixinMappSdkSimpleImpl.class)
public class WeixinMappConfig {

    /**
     * While the Weixin stand-in runs (weixin.open.api.url empty), the mini-program client and the pay client
     * call it.
     */
    @Autowired
    void useWeixinStandIn(WeixinMappSdkSimpleImpl sdk, ObjectProvider<WeixinStub> standIn) {
        standIn.ifAvailable(stub -> {
            sdk.setServer(stub.url());
            PayApiClient.wxpayServer = PayApiClient.wxpayServer.newBuilder().baseUrl(stub.url() + "/").build();
        });
    }
}
