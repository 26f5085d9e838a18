/*
 * Maps a Wxpay business error code (err_code) to one of the site's own status codes. Each constant
 * carries one site StatusCode and one or more Wxpay codes. weixinPublicStatus scans the constants
 * in declaration order and returns the first whose list holds the given text, and getMap gives
 * that constant's site status.
 */
package com.braletor.framework.third.weixin.pay.model;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;

import java.util.stream.Stream;

/**
 * 微信支付的业务错误码(err_code)映射成本站的状态码
 */
public enum SitePayStatusType {

	orderNotFound(Status.Third.wxPayNoNotFound, "ORDERNOTEXIST", "NOT_FOUND"),
	balanceNotEnough(Status.Third.siteBalanceNotEnough, "NOTENOUGH"),
	signError(Status.Third.wxClientSignErr, "SIGNERROR"),
	noAuth(Status.Third.siteWithdrawConfigErr, "NO_AUTH"),
	serverError(Status.Third.wxPayServerErr, "SYSTEMERROR");

	private final StatusCode map;
	private final String[] codes;

	SitePayStatusType(StatusCode map, String... codes) {
		this.map = map;
		this.codes = codes;
	}

	/**
	 * @return 没有映射的错误码为 null
	 */
	public static SitePayStatusType weixinPublicStatus(String bizCode) {
		// The match is exact and case-sensitive, and a null or unknown code matches nothing.
		// Callers must check for null before calling getMap. If two constants listed the same
		// code, the earlier one would win.
		return Stream.of(values())
				.filter(type -> Stream.of(type.codes).anyMatch(code -> code.equals(bizCode)))
				.findFirst()
				.orElse(null);
	}

	public StatusCode getMap() {
		return map;
	}
}
