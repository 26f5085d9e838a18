/*
 * Builds the signed configuration a page needs for the JS-SDK. The constructor takes the page url,
 * jsapi ticket and appid. sign then fills a fresh nonce, timestamp and SHA-1 signature, and
 * returns this so the call can be chained.
 */
package com.braletor.framework.third.weixin.server.model;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 页面使用JS-SDK时的签名配置:sha1(jsapi_ticket=..&noncestr=..&timestamp=..&url=..)
 */
public class ServerJsapiTicketResponse {

	private String appId;

	private String url;

	/**
	 * transient keeps the ticket out of Gson output and Java serialization, so only the signature
	 * derived from it leaves the object.
	 */
	private transient String ticket;

	private String nonceStr;

	private long timestamp;

	private String signature;

	public ServerJsapiTicketResponse(String url, String ticket, String appId) {
		this.url = url;
		this.ticket = ticket;
		this.appId = appId;
	}

	/**
	 * 生成随机串与时间戳并签名
	 */
	public ServerJsapiTicketResponse sign() {
		// The first 16 hex characters of a random UUID with its dashes removed.
		this.nonceStr = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		// Unix seconds. The same value goes into the signed text and is returned by getTimestamp,
		// so the page must pass exactly this value.
		this.timestamp = System.currentTimeMillis() / 1000;
		// The key order and formatting in this text are fixed. Any change to them changes the
		// signature.
		String text = String.format("jsapi_ticket=%s&noncestr=%s&timestamp=%s&url=%s", ticket, nonceStr, timestamp, url);
		this.signature = DigestUtils.sha1Hex(text);
		return this;
	}

	public String getAppId() {
		return appId;
	}

	public String getUrl() {
		return url;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSignature() {
		return signature;
	}
}
