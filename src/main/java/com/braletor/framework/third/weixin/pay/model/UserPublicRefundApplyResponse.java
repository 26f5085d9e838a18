/*
 * Holds the result of a refund application, namely the app id and the WeChat refund order number,
 * and prints both by reflection for logging.
 */
package com.braletor.framework.third.weixin.pay.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class UserPublicRefundApplyResponse{
	private String appId;
	private String weixinRefundOrderNo;
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getWeixinRefundOrderNo() {
		return weixinRefundOrderNo;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in weixinRefundOrderNo.
	 */
	public void setWeixinRefundOrderNo(String weixinRefundNo) {
		this.weixinRefundOrderNo = weixinRefundNo;
	}
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
