/*
 * Carries the inputs for a refund application: the refund and total amounts, and the site's pay
 * order and refund numbers. The amounts are boxed Integers that stay null until set. toString
 * prints every field by reflection in short-prefix style for logging.
 */
package com.braletor.framework.third.weixin.pay.model;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class UserPublicRefundApplyRequest{
	private Integer 	refundMoney;
	private Integer 	totalMoney;
	private String sitePayOrderNo;
	private String siteRefundNo;
	
	public Integer getRefundMoney() {
		return refundMoney;
	}
	public void setRefundMoney(Integer refundMoney) {
		this.refundMoney = refundMoney;
	}
	public Integer getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Integer totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getSitePayOrderNo() {
		return sitePayOrderNo;
	}
	public void setSitePayOrderNo(String sitePayOrderNo) {
		this.sitePayOrderNo = sitePayOrderNo;
	}
	public String getSiteRefundNo() {
		return siteRefundNo;
	}
	public void setSiteRefundNo(String siteRefundNo) {
		this.siteRefundNo = siteRefundNo;
	}
	@Override
	public String toString() {
		// Reflection reads the fields when called, so a newly added field prints without changes
		// here.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
