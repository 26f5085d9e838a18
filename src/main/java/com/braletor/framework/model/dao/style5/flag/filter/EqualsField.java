/*
 * Holds one Equals rule bound to a named field and turns one input value into a single equality or
 * LIKE condition on that field's column.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braletor.framework.util.string.NameUtil;

import java.lang.reflect.Field;

/**
 * 字段
 */
public class EqualsField {

    /**
     * Both flags true gives eq, left only gives likeLeft, right only gives likeRight and neither
     * gives like, matching the table on Equals; equals must be set before this is called.
     */
    public <E> void applyOneParamValue(QueryWrapper<E> condition, String paramValue) {
        String fieldColumn = getDatabaseFieldColumn();
        if (equals.left()) {
            if (equals.right()) {
                condition.eq(fieldColumn, paramValue);
            } else {
                condition.likeLeft(fieldColumn, paramValue);
            }
        } else {
            if (equals.right()) {
                condition.likeRight(fieldColumn, paramValue);
            } else {
                condition.like(fieldColumn, paramValue);
            }
        }
    }

    /**
     * The column name comes from NameUtil.pojoToDbFieldName applied to fieldName.
     */
    public String getDatabaseFieldColumn() {
        return NameUtil.pojoToDbFieldName(fieldName);
    }

    /**
     * 所属字段key
     */
    private Field position;

    /**
     * 约束的字段名 可能没有
     */
    private String fieldName;
    /**
     * 是否等于
     */
    private Equals equals;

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

    public Equals getEquals() {
        return equals;
    }

    public void setEquals(Equals equals) {
        this.equals = equals;
    }
}
