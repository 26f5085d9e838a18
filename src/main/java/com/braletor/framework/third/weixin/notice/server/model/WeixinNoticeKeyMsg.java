/*
 * Four private string fields, with no constructor, accessors or methods declared.
 */
package com.braletor.framework.third.weixin.notice.server.model;

public class WeixinNoticeKeyMsg {
	private String wxAccount;
	private String appIndexKey;
	private String userKey;
	private String openId;
}
