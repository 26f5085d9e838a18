/*
 * Names the custom-menu button types. Each constant stores the type text WeChat expects, which
 * differs from the Java name where that name is camel case; for example, scancodePush maps to
 * scancode_push.
 */
package com.braletor.framework.third.weixin.server.model.menu;

/**
 * 服务号自定义菜单按钮的类型,weixinKey为微信接口中的type值
 */
public enum WeixinServerButtonType {
	click("click"),
	view("view"),
	scancodePush("scancode_push"),
	scancodeWaitmsg("scancode_waitmsg"),
	picSysphoto("pic_sysphoto"),
	picPhotoOrAlbum("pic_photo_or_album"),
	picWeixin("pic_weixin"),
	locationSelect("location_select"),
	mediaId("media_id"),
	viewLimited("view_limited"),
	miniprogram("miniprogram"),
	;

	private final String weixinKey;

	WeixinServerButtonType(String weixinKey) {
		this.weixinKey = weixinKey;
	}

	public String weixinKey() {
		return weixinKey;
	}
}
