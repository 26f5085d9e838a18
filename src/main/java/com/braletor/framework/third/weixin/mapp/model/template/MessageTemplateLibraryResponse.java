/*
 * One list of template-library titles read by Gson. The entries come from list, and total_count is
 * the server's count, kept apart from the list's own size.
 */
package com.braletor.framework.third.weixin.mapp.model.template;

import com.google.gson.annotations.SerializedName;
import com.braletor.framework.third.weixin.mapp.model.AbstractResponse;

import java.util.List;

/**
 * 小程序模板库标题列表的响应
 */
public class MessageTemplateLibraryResponse extends AbstractResponse {

    /**
     * Null rather than empty when the response has no list key, since the field has no
     * initializer.
     */
    @SerializedName("list")
    private List<MessageTemplateResponse> templates;

    @SerializedName("total_count")
    private int totalCount;

    public List<MessageTemplateResponse> getTemplates() {
        return templates;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
