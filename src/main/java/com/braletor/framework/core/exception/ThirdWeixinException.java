/*
 * Signals a problem on the Weixin side as a ThirdException that reports Status.Third.weixin
 * instead of the third-party default.
 */
package com.braletor.framework.core.exception;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

/**
 * 标识微信侧问题
 */
public class ThirdWeixinException extends ThirdException {

	private static final long serialVersionUID = 8490613966060904821L;
	
	/**
	 * No constructor here accepts a StatusCode, so every instance reports this code.
	 */
	private StatusCode statusCode = Status.Third.weixin;

	public ThirdWeixinException(Throwable e, String tplMessage, Object... msgParams){
		super(e, tplMessage, msgParams);
	}
	
	public ThirdWeixinException(String tplMessage, Object... msgParams){
		super(tplMessage, msgParams);
	}

	@Override
	public int statusCode() {
		return this.statusCode.code();
	}

}
