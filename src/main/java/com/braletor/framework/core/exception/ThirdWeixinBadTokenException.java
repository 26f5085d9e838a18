/*
 * Signals a bad Weixin API token. It extends ThirdWeixinClientException, so client, Weixin and
 * third-party handlers all catch it, while it reports Status.Third.wxBadToken.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识微信API使用的令牌没有
 */
public class ThirdWeixinBadTokenException extends ThirdWeixinClientException {
	
	private static final long serialVersionUID = -6854265231199198638L;
	
	/**
	 * The override below reads this field; each ancestor keeps its own private code field.
	 */
	private StatusCode statusCode = Status.Third.wxBadToken;

	public ThirdWeixinBadTokenException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public ThirdWeixinBadTokenException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
