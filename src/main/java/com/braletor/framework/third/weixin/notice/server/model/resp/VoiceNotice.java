/*
 * Voice message. Only Recognition is bound, held as tranText, and it is null whenever the push has
 * no Recognition element.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 语音消息,Recognition为语音识别的文字
 */
@XStreamAlias("xml")
public class VoiceNotice extends WeixinNotice {

	@XStreamAlias("Recognition")
	private String tranText;

	public String getTranText() {
		return tranText;
	}
}
