/*
 * Gives the key names for looking up the token and the site id in cookies, headers and URL
 * parameters. Cookie and header keys share one name.
 */
package com.braletor.framework.auth.bean;

public class Constant {
    public static final String TOKEN_COOKIE_KEY = "x-mn-token";
    public static final String TOKEN_HEADER_KEY = "x-mn-token";
    public static final String TOKEN_URL_PARAM_KEY = "token";

    public static final String SITE_ID_COOKIE_KEY = "x-mn-site";
    public static final String SITE_ID_HEADER_KEY = "x-mn-site";
    public static final String SITE_ID_URL_PARAM_KEY = "siteId";
}
