/*
 * Typed accessors that keep the authenticated UserFeature and the raw token on the current
 * request, through the inherited get and set helpers. Later code handling the same request can
 * read back what authentication stored there.
 */
package com.braletor.framework.auth.util;

import com.braletor.framework.auth.bean.UserFeature;
import com.braletor.framework.web.util.DefaultRequestStoreUtil;

import jakarta.servlet.http.HttpServletRequest;

public class RequestStoreUtil extends DefaultRequestStoreUtil {

    //用户信息
    private static final String userFeatureKey = "request.store.userFeatureKey";

    /**
     * Two distinct key strings keep the user and token entries from overwriting each other in the
     * request store.
     */
    private static final String tokenKey = "request.store.token";

    /**
     * The result is whatever the paired setter stored on this same request.
     */
    public static UserFeature userFeature(HttpServletRequest request) {
        return get(request, userFeatureKey);
    }

    public static void userFeature(HttpServletRequest request, UserFeature value) {
        set(request, userFeatureKey, value);
    }

    public static String token(HttpServletRequest request) {
        return get(request, tokenKey);
    }

    public static void token(HttpServletRequest request, String value) {
        set(request, tokenKey, value);
    }


}
