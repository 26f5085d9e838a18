/*
 * Issues a JWT for the site bound to the current thread. createKey checks that the user key is
 * non-empty and reads the site id from the shared SiteIdThreadHold. It then looks up that site's
 * lifetime from the config provider and lets the caller adjust the resulting UserFeature. Finally
 * it passes the feature to the parent's createToken to be signed.
 */
package com.braletor.framework.auth.token;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.jwt.MultiSiteJsonWebToken;
import com.braletor.framework.auth.util.SiteIdThreadHold;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.function.Consumer;

/***
 * 能区分site的User
 * @see SimpleSiteUserToken
 */
public class SimpleMutliSiteUserToken extends MultiSiteJsonWebToken {

    public SimpleMutliSiteUserToken(SiteIdThreadHold siteIdThreadHold, SiteTokenConfigProvider secretStore) {
        super(siteIdThreadHold, secretStore);

    }

    public String createKey(Object userKey, Consumer<UserFeature> after) {
        AssertUtil.simpleAssertByStatus(userKey != null && userKey.toString().length() > 0, Status.Logic.def, "用户id:[%s]不能为空", userKey);
        String siteKey = siteIdThreadHold.get();

        UserFeature userFeature = new UserFeature(String.valueOf(userKey), siteKey);
        //这里是秒换成毫秒
        long expire = siteTokenConfigProvider.getExpire(siteKey);
        // The provider gives seconds and the token needs milliseconds, so 3600 becomes 3600000;
        // the multiply happens on a long, so it does not wrap at int range.
        expire = expire * 1000;

        userFeature.setExpire(expire);
        // The callback runs after the expiry is set, so it can override it, because the token
        // reads userFeature.getExpire() and not the local value.
        after.accept(userFeature);

        return super.createToken(userFeature, userFeature.getExpire());
    }

    public String createKey(Object userKey) {
        return createKey(userKey, UserFeature.undo());
    }
}
