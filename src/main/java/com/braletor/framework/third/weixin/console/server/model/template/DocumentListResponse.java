/*
 * Gson model of one page of the console template list, parsed leniently so that text which is not
 * JSON yields an empty response instead of an exception. loadData then raises a nonzero
 * base_resp.ret as the caller's exception type. getDocumentCount stays null whenever nothing was
 * parsed.
 */
package com.braletor.framework.third.weixin.console.server.model.template;

import com.braletor.framework.core.exception.standard.CustomException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.function.Function;

/**
 * 管理后台模板列表的一页
 */
public class DocumentListResponse {

	/**
	 * ret 0 means success; err_msg is used only for the exception message.
	 */
	static class BaseResp {
		private int ret;
		@SerializedName("err_msg")
		private String errMsg;
	}

	@SerializedName("base_resp")
	private BaseResp baseResp;

	@SerializedName("total_count")
	private Integer documentCount;

	@SerializedName("template_list")
	private List<Document> documents;

	/**
	 * 不是json时(如登录失效后的页面)documentCount为空
	 */
	public static DocumentListResponse fromJson(String json) {
		try {
			DocumentListResponse response = new Gson().fromJson(json, DocumentListResponse.class);
			// Gson returns null for empty input, which is also replaced by an empty response.
			return response != null ? response : new DocumentListResponse();
		} catch (JsonParseException e) {
			return new DocumentListResponse();
		}
	}

	/**
	 * 检查管理后台的响应:base_resp.ret不为0时抛出
	 */
	public <E extends CustomException> DocumentListResponse loadData(Function<String, E> exceptionSupplier) throws E {
		// A missing base_resp counts as success; only a present nonzero ret throws, with ret and
		// err_msg in the message.
		if (baseResp != null && baseResp.ret != 0) {
			throw exceptionSupplier.apply(String.format("管理后台返回错误ret:%s,msg:%s", baseResp.ret, baseResp.errMsg));
		}
		return this;
	}

	public Integer getDocumentCount() {
		return documentCount;
	}

	public List<Document> getDocuments() {
		// Never returns null, so callers can iterate a page that had no template_list.
		return documents == null ? List.of() : documents;
	}
}
