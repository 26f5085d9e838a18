/*
 * Reply read by Gson, whose template_id maps to templateId. templateId is null when the reply
 * carries only errcode and errmsg.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.annotations.SerializedName;

/**
 * 从模板库添加模板的响应
 */
public class CreateTemplateResponse extends AbstractResponse {

	@SerializedName("template_id")
	private String templateId;

	public String getTemplateId() {
		return templateId;
	}
}
