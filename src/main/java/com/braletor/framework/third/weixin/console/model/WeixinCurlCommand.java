/*
 * Holds a copied console request's URL and cookie, and reads the login token parameter from the
 * URL.
 */
package com.braletor.framework.third.weixin.console.model;

import com.braletor.framework.util.string.RegexUtil;

/**
 * 从管理后台复制的一个curl命令:url与登录的cookie
 */
public class WeixinCurlCommand {

	private String url;

	private String cookie;

	public WeixinCurlCommand(String url, String cookie) {
		this.url = url;
		this.cookie = cookie;
	}

	public String getUrl() {
		return url;
	}

	public String getCookie() {
		return cookie;
	}

	/**
	 * url中登录后的token参数
	 */
	public String getTokenParam() {
		// Example: ?lang=zh&token=123 gives 123; the value stops at the next &.
		return RegexUtil.getMatch("[?&]token=([^&]*)", url, 1);
	}
}
