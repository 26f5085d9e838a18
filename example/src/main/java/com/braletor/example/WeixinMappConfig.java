package com.braletor.example;

import com.braletor.framework.third.weixin.mapp.WeixinMappSdkSimpleImpl;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Joins the Weixin mini-program client: the library's WeixinMappSdk implementation, which sends to
 * weixin.open.api.url.
 */
@Configuration
@Import(WeixinMappSdkSimpleImpl.class)
public class WeixinMappConfig {
}
