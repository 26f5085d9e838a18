/*
 * Binds one InTableField to a field name of the filtered entity; FilterSupport uses
 * getDatabaseFieldColumn as the IN column and getDatabaseMainFieldColumn for the sub-select.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import com.braletor.framework.util.string.NameUtil;

import java.lang.reflect.Field;

/**
 * 子对象的字段索引
 */
public class InTableFieldConfig {


    /**
     * Both column names come from NameUtil.pojoToDbFieldName; mainFieldName is copied from the
     * InTableField when the config is filled.
     */
    public String getDatabaseFieldColumn() {
        return NameUtil.pojoToDbFieldName(fieldName);
    }

    public String getDatabaseMainFieldColumn() {
        return NameUtil.pojoToDbFieldName(mainFieldName);
    }

    /**
     * Set only when the filter was declared on a field; class-level filters leave it null.
     */
    private Field position;

    /**
     * 约束的字段名
     */
    private String fieldName;

    /**
     * 子表 索引字段
     */
    private String mainFieldName;


    private InTableField inTableField;


    public Field getPosition() {
        return position;
    }

    public void setPosition(Field position) {
        this.position = position;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getMainFieldName() {
        return mainFieldName;
    }

    public void setMainFieldName(String mainFieldName) {
        this.mainFieldName = mainFieldName;
    }

    public InTableField getInTableField() {
        return inTableField;
    }

    public void setInTableField(InTableField inTableField) {
        this.inTableField = inTableField;
    }
}
