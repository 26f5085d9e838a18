/*
 * Wraps the keyword list of a template document. The list is kept and returned as given, without a
 * copy.
 */
package com.braletor.framework.third.weixin.server.util.tpmsg;

import java.util.List;

/**
 * 关联的微信模板文档,keywords为文档json中的关键词列表
 */
public class WeixinTempDoc {

	private List<String> keywords;

	public WeixinTempDoc(List<String> keywords) {
		this.keywords = keywords;
	}

	public List<String> getKeywords() {
		return keywords;
	}
}
