/*
 * Subscribe event whose EventKey may carry an invite scene after the qrscene_ prefix.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 关注事件;扫描带场景值二维码关注时EventKey为qrscene_加场景值
 */
@XStreamAlias("xml")
public class EventSubscribeNotice extends com.brirara.study.model.wxntc.EventSubscribeNotice {

	private static final String scenePrefix = "qrscene_";

	@XStreamAlias("EventKey")
	private String eventKey;

	/**
	 * 关注时带的场景值(邀请码),没有时为null
	 */
	public String showRightInviteCode() {
		// For example, "qrscene_ab12" gives "ab12", and "qrscene_" alone gives an empty string. A
		// missing key, or a key without the prefix, gives null.
		if (eventKey == null || !eventKey.startsWith(scenePrefix)) {
			return null;
		}
		return eventKey.substring(scenePrefix.length());
	}
}
