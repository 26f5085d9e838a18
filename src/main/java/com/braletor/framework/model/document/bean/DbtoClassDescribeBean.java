/*
 * Holds one style's description of a DBTO class: the style, the table name, a title and describe
 * lines. Title and describes can be set together from a TitleDescribesBean; describes has no
 * setter, so fillFromTitleDescribes is the only way to set it.
 */
package com.braletor.framework.model.document.bean;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;

import java.util.List;

/**
 * Holds the title, describes and database table name shown for one DBTO class by one finder style.
 */
@CodeStandardVariableDeclareWordDbto
public class DbtoClassDescribeBean {

    /** 指定为哪种风格的描述 */
    private String style;

    /**
     * 数据库表名
     */
    private String databaseTableName;

    /**
     * 标题
     */
    private String title;
    /**
     * 说明信息
     */
    private List<String> describes;

    /**
     * Takes the source bean's list object itself, so later changes to it show in both beans;
     * returns this for chaining.
     */
    public DbtoClassDescribeBean fillFromTitleDescribes(TitleDescribesBean titleDescribes) {
        this.title = titleDescribes.getTitle();
        this.describes = titleDescribes.getDescribes();
        return this;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDatabaseTableName() {
        return databaseTableName;
    }

    public void setDatabaseTableName(String databaseTableName) {
        this.databaseTableName = databaseTableName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDescribes() {
        return describes;
    }
}
