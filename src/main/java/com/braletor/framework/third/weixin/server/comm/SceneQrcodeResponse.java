/*
 * Gson model of the QR code reply: ticket, url and expire_seconds, plus errcode and errmsg from
 * AbstractResponse.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.annotations.SerializedName;

/**
 * 带场景值二维码的响应:ticket换取二维码,url为二维码的内容
 */
public class SceneQrcodeResponse extends AbstractResponse {

	private String ticket;

	/**
	 * Declared as Integer rather than int, so it stays null when the reply has no expire_seconds.
	 */
	@SerializedName("expire_seconds")
	private Integer expireSeconds;

	private String url;

	public String getTicket() {
		return ticket;
	}

	public Integer getExpireSeconds() {
		return expireSeconds;
	}

	public String getUrl() {
		return url;
	}
}
