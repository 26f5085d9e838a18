/*
 * Classifies a service-account push by MsgType and, for events, by Event. from checks the
 * constants in declaration order and returns the first match, otherwise unknown. Message constants
 * carry a null event, so any Event matches them, and unknown's null type keeps it out of the loop.
 */
package com.braletor.framework.third.weixin.notice.server.model;

/**
 * 微信服务号推送的类型:消息按MsgType,事件按MsgType为event时的Event区分
 */
public enum WeixinNoticeType {
	text("text", null),
	voice("voice", null),
	location("location", null),
	file("file", null),
	eventSubscribe("event", "subscribe"),
	eventUnsubscribe("event", "unsubscribe"),
	/**
	 * 已关注用户扫描带场景值二维码
	 */
	eventScan("event", "SCAN"),
	eventClick("event", "CLICK"),
	eventView("event", "VIEW"),
	eventScancodeWaitmsg("event", "scancode_waitmsg"),
	eventTemplateResult("event", "TEMPLATESENDJOBFINISH"),
	/**
	 * 用户从小程序进入客服会话
	 */
	eventMappAwake("event", "user_enter_tempsession"),
	/**
	 * 以上之外的推送
	 */
	unknown(null, null),
	;

	private final String type;

	private final String event;

	WeixinNoticeType(String type, String event) {
		this.type = type;
		this.event = event;
	}

	/**
	 * 微信中的MsgType
	 */
	public String getType() {
		return type;
	}

	public static WeixinNoticeType from(String msgType, String event) {
		for (WeixinNoticeType value : values()) {
			// MsgType is compared case-sensitively and Event case-insensitively, so "scan" still
			// gives eventScan. A null msgType matches nothing and returns unknown.
			if (value.type != null && value.type.equals(msgType) && (value.event == null || value.event.equalsIgnoreCase(event))) {
				return value;
			}
		}
		return unknown;
	}
}
