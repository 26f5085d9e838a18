/*
 * File message read by XStream, with Title and Description bound to title and desc. Other elements
 * are dropped by the factory's ignoreUnknownElements.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 文件消息
 */
@XStreamAlias("xml")
public class FileNotice extends WeixinNotice {

	@XStreamAlias("Title")
	private String title;

	@XStreamAlias("Description")
	private String desc;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
