/*
 * Gson model of the site template list reply; documents is read from the JSON field list, beside
 * AbstractResponse's fields.
 */
package com.braletor.framework.third.weixin.mapp.model.template;

import com.google.gson.annotations.SerializedName;
import com.braletor.framework.third.weixin.mapp.model.AbstractResponse;

import java.util.List;

/**
 * 符合微信响应的 消息模板内容
 *
 */
public class SiteMessageTemplatesResponse extends AbstractResponse {

    /**
     * Stays null if the reply has no list key.
     */
    @SerializedName("list")
    private List<MessageTemplateDocument> documents;

    public List<MessageTemplateDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<MessageTemplateDocument> documents) {
        this.documents = documents;
    }
}
