/*
 * Gson model of one console template document, with key read from the JSON id. List entries carry
 * no example, so a local document is compared with a list entry only by title and content to
 * decide whether it must be synced again.
 */
package com.braletor.framework.third.weixin.console.server.model.template;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 管理后台的一个模板文档;列表中只有id,标题与内容,详情中还有示例
 */
public class Document {
	@SerializedName("id")
	private String key;
	@SerializedName("title")
	private String title;
	@SerializedName("content")
	private String content;
	@SerializedName("example")
	private String example;

	public static Document fromJson(String json) {
		return new Gson().fromJson(json, Document.class);
	}

	public String getKey() {
		return key;
	}

	public boolean matchKey(String key) {
		// Null-safe: two null keys match.
		return Objects.equals(this.key, key);
	}

	/**
	 * 列表中能比较的部分:标题与内容
	 */
	public String simpleKeyForUpdate() {
		// A null title or content becomes the text null, so two documents that both lack a title
		// still match on this key.
		return title + "#" + content;
	}

	/**
	 * 本地文档与远程列表中的文档不同时需要重新同步
	 */
	public boolean ifRequireResyncFromSimple(Document remoteSimple) {
		// True when the title or the content differs; the example is not compared.
		return !simpleKeyForUpdate().equals(remoteSimple.simpleKeyForUpdate());
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getExample() {
		return example;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
