/*
 * Caches one access token for the service account and fetches a new one through the supplied call
 * only when none is held or the stored expiry time has passed. The method is synchronized, so
 * concurrent callers wait while one fetch runs and then share its token; the appid type argument
 * is not used.
 */
package com.braletor.example.weixin;

import com.braletor.framework.third.weixin.WeixinAppidType;
import com.braletor.framework.third.weixin.server.comm.AccessTokenResponse;
import com.braletor.framework.third.weixin.server.provider.WeixinSiteTokenProvider;

import java.util.function.Supplier;

/**
 * Keeps the service account's access token and asks Weixin for a new one 200 s before it expires.
 */
public class CachedWeixinTokenProvider implements WeixinSiteTokenProvider {

    private final Supplier<AccessTokenResponse> createToken;
    private String token;
    private long expireAt;

    public CachedWeixinTokenProvider(Supplier<AccessTokenResponse> createToken) {
        this.createToken = createToken;
    }

    @Override
    public synchronized String currSiteToken(WeixinAppidType type) {
        if (token == null || System.currentTimeMillis() >= expireAt) {
            AccessTokenResponse resp = createToken.get();
            token = resp.getAccessToken();
            // Expiry is moved 200 s early: an expiresIn of 7200 gives now + 7000 * 1000 ms. An
            // expiresIn of 200 or less makes the token count as expired on the next call.
            expireAt = System.currentTimeMillis() + (resp.getExpiresIn() - 200) * 1000L;
        }
        return token;
    }
}
