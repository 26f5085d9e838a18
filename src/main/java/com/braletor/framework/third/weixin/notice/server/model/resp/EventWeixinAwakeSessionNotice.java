/*
 * Event raised when a user enters customer-service chat from the mini program. XStream puts
 * SessionFrom into sessionParam, which is null when the element is missing.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 用户从小程序进入客服会话的事件,SessionFrom为小程序带来的参数
 */
@XStreamAlias("xml")
public class EventWeixinAwakeSessionNotice extends WeixinNotice {

	@XStreamAlias("SessionFrom")
	private String sessionParam;

	public String getSessionParam() {
		return sessionParam;
	}
}
