/*
 * Pairs a scene key and a template key with a site template id, a keyword list and a
 * WeixinTempDoc, all set through plain getters and setters. Callers fill the fields and then call
 * viladateKeywords, which checks that the needed fields are set and that both keyword lists have
 * the same length.
 */
package com.braletor.framework.third.weixin.server.util.tpmsg;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.List;

public class SceneTempDocPair {
	private String sceneKey;
	private String tempKey;
	
	private String siteTempId;
	
	private List<TempKeyword> keywords;

	private WeixinTempDoc weixinTempDoc;
	
	public String getSceneKey() {
		return sceneKey;
	}

	public void setSceneKey(String sceneKey) {
		this.sceneKey = sceneKey;
	}

	public String getTempKey() {
		return tempKey;
	}

	public void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}

	public String getSiteTempId() {
		return siteTempId;
	}

	public void setSiteTempId(String siteTempId) {
		this.siteTempId = siteTempId;
	}

	public List<TempKeyword> getKeywords() {
		return keywords;
	}

	public void setKeywords(List<TempKeyword> keywords) {
		this.keywords = keywords;
	}

	public WeixinTempDoc getWeixinTempDoc() {
		return weixinTempDoc;
	}

	public void setWeixinTempDoc(WeixinTempDoc weixinTempDoc) {
		this.weixinTempDoc = weixinTempDoc;
	}

	/**
	 * 比较关联文档的json中的关键字列表与参数传递过来的key中是否一致
	 */
	public void viladateKeywords() {
		// Each check passes a condition and a message to AssertUtil.assertNotFatal, and the later
		// checks dereference fields that the earlier ones test.
		AssertUtil.assertNotFatal(this.getSiteTempId()!=null, "siteTempId不能为空");
		AssertUtil.assertNotFatal(this.getKeywords()!=null, "keywords不能为空");
		AssertUtil.assertNotFatal(this.getWeixinTempDoc()!=null, "weixinTempDoc不能为空");
		AssertUtil.assertNotFatal(this.getWeixinTempDoc().getKeywords()!=null, "weixinTempDoc.getKeywords()不能为空");
		// Only the counts are compared, not the keys themselves, so two lists of two keywords each
		// pass even if their names differ.
		AssertUtil.assertNotFatal(this.getWeixinTempDoc().getKeywords().size() == this.getKeywords().size(), "keywords:%s参数与文档模板中的%s数量必须相同", this.getKeywords(),this.getWeixinTempDoc().getKeywords());
	}
}
