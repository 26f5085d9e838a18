/*
 * Location message. Only Label is bound, so any other element in the push is not kept on this
 * object.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 地理位置消息,Label为位置描述
 */
@XStreamAlias("xml")
public class LocationNotice extends WeixinNotice {

	@XStreamAlias("Label")
	private String label;

	public String getLabel() {
		return label;
	}
}
