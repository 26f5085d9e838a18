/*
 * Gson model of a WeChat user, used both for follower info and for web-auth user info. As an
 * AbstractResponse it also carries errcode and errmsg.
 */
package com.braletor.framework.third.weixin.server.model;

import com.braletor.framework.third.weixin.server.comm.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 微信用户信息:关注者信息(subscribe为0时只有openid)或网页授权得到的用户信息
 */
public class WeixinServerUserDetail extends AbstractResponse {

	/**
	 * Declared as Integer, so a reply without subscribe leaves it null, which is distinct from 0.
	 */
	private Integer subscribe;

	@SerializedName("openid")
	private String openId;

	private String nickname;

	private Integer sex;

	private String headimgurl;

	public Integer getSubscribe() {
		return subscribe;
	}

	public String getOpenId() {
		return openId;
	}

	/**
	 * This is the only setter, and it lets openid be replaced after parsing.
	 */
	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickname() {
		return nickname;
	}

	public Integer getSex() {
		return sex;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
