/*
 * Scan event from a user who already follows the account. XStream fills eventKey from EventKey,
 * and the getter returns it unchanged, with no prefix stripped.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 已关注用户扫描带场景值二维码事件,EventKey为场景值
 */
@XStreamAlias("xml")
public class EventScanSubNotice extends WeixinNotice {

	@XStreamAlias("EventKey")
	private String eventKey;

	public String getEventKey() {
		return eventKey;
	}
}
