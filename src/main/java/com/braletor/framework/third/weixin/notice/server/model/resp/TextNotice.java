/*
 * Text message. XStream binds the Content element to content, which is null when the element is
 * missing.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 文本消息
 */
@XStreamAlias("xml")
public class TextNotice extends WeixinNotice {

	@XStreamAlias("Content")
	private String content;

	public String getContent() {
		return content;
	}
}
