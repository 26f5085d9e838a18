/*
 * View-menu event. XStream maps EventKey to viewUrl and MenuId to menuId, and either stays null
 * when its element is absent.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 点击菜单跳转链接事件,EventKey为链接
 */
@XStreamAlias("xml")
public class EventViewNotice extends WeixinNotice {

	@XStreamAlias("EventKey")
	private String viewUrl;

	@XStreamAlias("MenuId")
	private String menuId;

	public String getViewUrl() {
		return viewUrl;
	}

	public String getMenuId() {
		return menuId;
	}
}
