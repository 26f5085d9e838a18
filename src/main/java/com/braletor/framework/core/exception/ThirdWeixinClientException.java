/*
 * Signals a Weixin client-side problem, reporting Status.Third.wxClientErr. It sits between
 * ThirdWeixinException above and ThirdWeixinBadTokenException below.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识微信客户端问题
 */
public class ThirdWeixinClientException extends ThirdWeixinException {
	
	private static final long serialVersionUID = -7834241771593437571L;
	
	/**
	 * The bad-token subclass cannot reach this private field, so it overrides statusCode() with
	 * its own code.
	 */
	private StatusCode statusCode = Status.Third.wxClientErr;

	public ThirdWeixinClientException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public ThirdWeixinClientException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
