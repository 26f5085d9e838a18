/*
 * Holds what one finder says about one field: its style label, database field name, comment and
 * whether it is required. DbtoFieldBean collects one of these per finder that described the field.
 */
package com.braletor.framework.model.link.bean;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;

@CodeStandardVariableDeclareWordDbto
public class DbtoFieldDescribeBean {

    /** 指定为哪种风格的描述 */
    private String style;
    private String databaseFieldName;
    private String databaseFieldComment;
    /**
     * Null until one of the two setters runs, so readers must handle three states.
     */
    private Boolean databaseFieldRequire;




    /**
     * 设置为不必填
     */
    public void setDatabaseFieldNotRequire(boolean databaseFieldNotRequire){
        // Stores the inverse: passing true records the field as not required (false).
        this.databaseFieldRequire = !databaseFieldNotRequire;

    }



    public String getDatabaseFieldName() {
        return databaseFieldName;
    }

    public void setDatabaseFieldName(String databaseFieldName) {
        this.databaseFieldName = databaseFieldName;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Boolean getDatabaseFieldRequire() {
        return databaseFieldRequire;
    }

    public void setDatabaseFieldRequire(Boolean databaseFieldRequire) {
        this.databaseFieldRequire = databaseFieldRequire;
    }

    public String getDatabaseFieldComment() {
        return databaseFieldComment;
    }

    public void setDatabaseFieldComment(String databaseFieldComment) {
        this.databaseFieldComment = databaseFieldComment;
    }
}
