/*
 * Gson model of the template-list reply. template_list becomes a list of Template, each holding
 * its id, title, content and example text.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 已添加的模板列表
 */
public class TemplateListResponse extends AbstractResponse {

	public static class Template {
		@SerializedName("template_id")
		private String templateId;
		private String title;
		private String content;
		private String example;

		public String getTemplateId() {
			return templateId;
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
	}

	@SerializedName("template_list")
	private List<Template> templates;

	/**
	 * Returns the parsed list as is. The result is null, not empty, when the reply has no
	 * template_list.
	 */
	public List<Template> getTemplates() {
		return templates;
	}
}
