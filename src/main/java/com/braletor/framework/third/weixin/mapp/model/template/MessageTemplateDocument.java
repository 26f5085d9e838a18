/*
 * Gson-bound view of one template already on the account. Its getters expose template_id, title
 * and content.
 */
package com.braletor.framework.third.weixin.mapp.model.template;

import com.google.gson.annotations.SerializedName;

/**
 * 帐号下已有的一个模板
 */
public class MessageTemplateDocument {

    @SerializedName("template_id")
    private String templateId;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * Read from the response but it has no getter, so callers cannot see it.
     */
    @SerializedName("example")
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
}
