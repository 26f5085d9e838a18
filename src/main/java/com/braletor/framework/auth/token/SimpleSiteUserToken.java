/*
 * Single-secret variant of the token: it signs a UserFeature that carries only the user key, using
 * the expiry the caller passes in unchanged.
 */
package com.braletor.framework.auth.token;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.auth.jwt.JsonWebToken;

/***
 * 用于校验用户token
 * @see SimpleMutliSiteUserToken
 */
public class SimpleSiteUserToken extends JsonWebToken {

    /**
     * @param secret Token用于加密解密的字符串，效果类似于一个密码
     */
    public SimpleSiteUserToken(String secret) {
        super(secret);
    }

    public String createTokenByUserKey(String userKey, long expire) {
        UserFeature userFeature = new UserFeature();
        // No site key is set, unlike the multi-site createKey.
        userFeature.setUserKey(userKey);
        return createToken(userFeature, expire);
    }
}
