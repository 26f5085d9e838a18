/*
 * One template title from the library. The same class serves as a list entry, where keyword_list
 * may be missing, and as the detail response, which fills keywords. As an AbstractResponse it also
 * carries errcode and errmsg when read on its own.
 */
package com.braletor.framework.third.weixin.mapp.model.template;

import com.google.gson.annotations.SerializedName;
import com.braletor.framework.third.weixin.mapp.model.AbstractResponse;

import java.util.List;

/**
 * 模板库中的一个模板标题; 取详情时带它的关键词
 */
public class MessageTemplateResponse extends AbstractResponse {

    /**
     * The JSON id is stored under the name key.
     */
    @SerializedName("id")
    private String key;

    @SerializedName("title")
    private String title;

    @SerializedName("keyword_list")
    private List<Keyword> keywords;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public List<Keyword> getKeywords() {
        return keywords;
    }

    /**
     * One keyword of a template. keywordId reads as 0 when the key is absent, and example is bound
     * but has no getter.
     */
    public static class Keyword {

        @SerializedName("keyword_id")
        private int keywordId;

        @SerializedName("name")
        private String name;

        @SerializedName("example")
        private String example;

        public int getKeywordId() {
            return keywordId;
        }

        public String getName() {
            return name;
        }
    }
}
