/*
 * Issues and verifies JSON web tokens signed with a per-site secret rather than one fixed secret.
 * The site id comes from the current thread's SiteIdThreadHold, and SiteTokenConfigProvider
 * supplies that site's secret. The super constructor gets null, and the overrides here pass the
 * looked-up secret explicitly. Plain verification also checks that the token's site matches the
 * current site.
 */
package com.braletor.framework.auth.jwt;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.token.SiteTokenConfigProvider;
import com.braletor.framework.auth.util.SiteIdThreadHold;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.function.Consumer;

/**
 * 多个商家
 */
public class MultiSiteJsonWebToken extends JsonWebToken {
    protected SiteIdThreadHold siteIdThreadHold;
    protected SiteTokenConfigProvider siteTokenConfigProvider;

    public MultiSiteJsonWebToken(SiteIdThreadHold siteIdThreadHold, SiteTokenConfigProvider siteTokenConfigProvider) {
        // No fixed secret is given; createToken and verification supply findSiteSecret() on each
        // call instead.
        super(null);
        this.siteIdThreadHold = siteIdThreadHold;
        this.siteTokenConfigProvider = siteTokenConfigProvider;
    }

    /**
     * Fails with noReqSite when no site is set on this thread, and with Logic.def when the
     * provider has no secret for it.
     */
    public String findSiteSecret() {
        String siteKey = siteIdThreadHold.get();
        AssertUtil.simpleAssertByStatus(siteKey != null, Status.BadReq.noReqSite, "未知商家");
        String secret = siteTokenConfigProvider.getSecret(siteKey);
        AssertUtil.simpleAssertByStatus(secret != null, Status.Logic.def, "取不到商家");
        return secret;
    }

    @Override
    public String createToken(UserFeature userFeature, long maxAge) {
        return super.createToken(userFeature, maxAge, findSiteSecret());
    }


    @Override
    public UserFeature verification(String token) {
        // Adds the UserFeature.validateSiteKey check built from the current site id, then
        // delegates to the overload below.
        return verification(token, UserFeature.validateSiteKey(siteIdThreadHold.get()));
    }

    @Override
    public UserFeature verification(String token, Consumer<UserFeature> userFeatureConsumer) {
        return super.verification(token, findSiteSecret(), userFeatureConsumer);
    }
}
