/*
 * Enumerates text fonts, each holding a key, a display title, a Base64 string and a description,
 * and exposes all four in a map. The key can differ from the constant name, so code that needs the
 * stored font value should use key() rather than name().
 */
package com.braletor.framework.util.oss.bean.work.type;

import com.braletor.framework.util.type.EnumTypeShower;

import java.util.Map;

public enum TextWordsType implements EnumTypeShower< TextWordsType> {
    /**
     * Here the key "wqy-zenhei" has a hyphen that the constant name wqyZenhei lacks; only the
     * first two constants differ this way.
     */
    wqyZenhei("wqy-zenhei","文泉驿正黑","d3F5LXplbmhlaQ==",
            "根据R"
            +"FC，可省略填充符=变为d3F5LXplbmhlaQ"),
    /**
     * This Base64 value already has no trailing '=' padding, so its desc is empty, while every
     * other constant's desc repeats its Base64 value without the padding.
     */
    wqyMicrohei("wqy-microhei","文泉微米黑","d3F5LW1pY3JvaGVp",
            ""),
    fangzhengshusong("fangzhengshusong","方正书宋","ZmFuZ3poZW5nc2h1c29uZw==",
            "根据R"
                    +"FC，可省略填充符=变为ZmFuZ3poZW5nc2h1c29uZw"),
    fangzhengkaiti("fangzhengkaiti","方正楷体","ZmFuZ3poZW5na2FpdGk=",
            "根据R"
                    +"FC，可省略填充符=变为ZmFuZ3poZW5na2FpdGk"),
    fangzhengheiti("fangzhengheiti","方正黑体","ZmFuZ3poZW5naGVpdGk=",
            "根据R"
                    +"FC，可省略填充符=变为ZmFuZ3poZW5naGVpdGk"),
    fangzhengfangsong("fangzhengfangsong","方正仿宋","ZmFuZ3poZW5nZmFuZ3Nvbmc=",
            "根据R"
                    +"FC，可省略填充符=变为ZmFuZ3poZW5nZmFuZ3Nvbmc"),
    droidsansfallback("droidsansfallback","DroidSansFallback","ZHJvaWRzYW5zZmFsbGJhY2s=",
            "根据R"
                    +"FC，可省略填充符=变为ZHJvaWRzYW5zZmFsbGJhY2s");

    private String key;
    private String title;
    private String base64;
    private String desc;
    public String title(){
        return title;
    }
    public String base64(){
        return base64;
    }
    public String desc(){
       return desc;
    }
    public String key(){
        return key;
    }
    TextWordsType(String key,String title, String base64, String desc) {
        this.key=key;
        this.title = title;
        this.base64 = base64;
        this.desc = desc;
    }

    /**
     * All four fields are put under their own names, replacing any existing values for those keys.
     */
    @Override
    public void fillFieldToMap(Map<String, Object> map) {
        map.put("key", key);
        map.put("title", title);
        map.put("desc", desc);
        map.put("base64", base64);
    }
}
