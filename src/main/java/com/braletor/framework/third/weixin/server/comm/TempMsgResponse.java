/*
 * Template-message reply read by Gson. The msgid field maps to messageId, which is null on an
 * error reply.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.annotations.SerializedName;

/**
 * 发送模板消息的响应
 */
public class TempMsgResponse extends AbstractResponse {

	@SerializedName("msgid")
	private String messageId;

	public String getMessageId() {
		return messageId;
	}
}
