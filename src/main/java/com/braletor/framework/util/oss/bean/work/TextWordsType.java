/*
 * Lists text word choices, each constant bundling a key, a display title, a Base64 string and a
 * note; the four accessors simply return these fields.
 */
package com.braletor.framework.util.oss.bean.work;

import com.braletor.framework.util.bean.desc.Descable;

public enum TextWordsType implements Descable{
    wqyZenhei("wqy-zenhei","文泉驿正黑","d3F5LXplbmhlaQ==","根据RFC，可省略填充符=变为d3F5LXplbmhlaQ"),
    /**
     * The note is empty here because this Base64 value has no trailing '=' padding to leave out.
     */
    wqyMicrohei("wqy-microhei","文泉微米黑","d3F5LW1pY3JvaGVp",""),
    fangzhengshusong("fangzhengshusong","方正书宋","ZmFuZ3poZW5nc2h1c29uZw==","根据RFC，可省略填充符=变为ZmFuZ3poZW5nc2h1c29uZw"),
    fangzhengkaiti("fangzhengkaiti","方正楷体","ZmFuZ3poZW5na2FpdGk=","根据RFC，可省略填充符=变为ZmFuZ3poZW5na2FpdGk"),
    fangzhengheiti("fangzhengheiti","方正黑体","ZmFuZ3poZW5naGVpdGk=","根据RFC，可省略填充符=变为ZmFuZ3poZW5naGVpdGk"),
    fangzhengfangsong("fangzhengfangsong","方正仿宋","ZmFuZ3poZW5nZmFuZ3Nvbmc=","根据RFC，可省略填充符=变为ZmFuZ3poZW5nZmFuZ3Nvbmc"),
    droidsansfallback("droidsansfallback","DroidSansFallback","ZHJvaWRzYW5zZmFsbGJhY2s=","根据RFC，可省略填充符=变为ZHJvaWRzYW5zZmFsbGJhY2s");

    private String key;
    private String title;
    private String base64;
    private String desc;

    public String title() {
        return title;
    }

    public String base64() {
        return base64;
    }

    public String desc() {
        return desc;
    }

    public String key() {
        return key;
    }

    /**
     * Assigns the fields once, in the argument order key, title, base64, desc; with no setters,
     * each constant's values stay fixed.
     */
    TextWordsType(String key,String title, String base64, String desc) {
        this.key=key;
        this.title = title;
        this.base64 = base64;
        this.desc = desc;
    }
}
