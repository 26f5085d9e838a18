/*
 * Pairs a title with its describe lines; instances come only from create.
 */
package com.braletor.framework.model.document.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A title with its describe lines, as read from DbtoClassFlag or DbtoFieldFlag.
 */
public class TitleDescribesBean {

    /**
     * 标题
     */
    private String title;
    /**
     * 说明信息
     */
    private List<String> describes;

    public static TitleDescribesBean create(String title, String[] describes) {
        TitleDescribesBean instance = new TitleDescribesBean();
        instance.title = title;
        // Copies the array into a new ArrayList, so the list can grow without touching the
        // caller's array; a null array throws NullPointerException.
        instance.describes = new ArrayList<>(Arrays.asList(describes));
        return instance;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getDescribes() {
        return describes;
    }
}
