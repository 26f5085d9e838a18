/*
 * Example Descable bean with one title. createExample builds one with the given title, and it
 * keeps the default registerGsonBuilder, which leaves the GsonBuilder unchanged.
 */
package com.braletor.framework.util.bean.desc.example;

import com.braletor.framework.util.bean.desc.Descable;

/**
 * 示例 Head
 */
public class Head implements Descable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static Head createExample(String title) {
        Head head = new Head();
        head.setTitle(title);
        return head;
    }
}
