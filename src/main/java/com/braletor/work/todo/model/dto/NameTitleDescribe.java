/*
 * Immutable pair of a name and a display title. Both are set once in the constructor and then only
 * read.
 */
package com.braletor.work.todo.model.dto;

/**
 * 名称和标题 用于给前端展示枚举的名称
 */
public class NameTitleDescribe {

    private String name;

    private String title;

    public NameTitleDescribe(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
