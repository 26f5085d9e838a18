/*
 * Click-menu event read by XStream. showButtonFlagKey returns EventKey as is, or null when it is
 * absent.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 点击菜单按钮事件,EventKey为按钮的key
 */
@XStreamAlias("xml")
public class EventClickNotice extends WeixinNotice {

	@XStreamAlias("EventKey")
	private String eventKey;

	public String showButtonFlagKey() {
		return eventKey;
	}
}
