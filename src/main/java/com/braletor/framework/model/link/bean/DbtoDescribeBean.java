/*
 * Holds one finder's class-level description: a style label, a database table name and a list of
 * style-specific strings. DbtoBean.fillDescribes collects one of these per finder listed on the
 * class annotation.
 */
package com.braletor.framework.model.link.bean;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;

import java.util.List;

/**
 * <h2> DBTO描述 </h2>
 */
@CodeStandardVariableDeclareWordDbto
public class DbtoDescribeBean{

    /** 指定为哪种风格的描述 */
    private String style;

    private String databaseTableName;

    /**
     * No default list is created, so this stays null until the setter runs.
     */
    private List<String> styleDescribes;



    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<String> getStyleDescribes() {
        return styleDescribes;
    }

    public void setStyleDescribes(List<String> styleDescribes) {
        this.styleDescribes = styleDescribes;
    }

    public String getDatabaseTableName() {
        return databaseTableName;
    }

    public void setDatabaseTableName(String databaseTableName) {
        this.databaseTableName = databaseTableName;
    }
}
