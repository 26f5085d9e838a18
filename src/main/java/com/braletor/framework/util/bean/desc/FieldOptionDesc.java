/*
 * Holds a value and its description text, built either from a reflected field or from a value
 * alone.
 */
package com.braletor.framework.util.bean.desc;

import java.lang.reflect.Field;
import java.util.Optional;

/**
 * 描述类实体(就是对属性说明)
 */
public class FieldOptionDesc {
    private String value;
    private String desc;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public FieldOptionDesc() {
    }

    /**
     * The value is the field name and desc is the field's Desc text, or nullDesc when the field
     * has no Desc. For example, Body's tableDate field yields value "tableDate" with its
     * annotation text.
     */
    public static FieldOptionDesc fromField(Field field, String nullDesc) {
        Optional<Desc> descOptional = Optional.ofNullable(field.getAnnotation(Desc.class));
        return new FieldOptionDesc(field.getName(), descOptional.map(Desc::value).orElse(nullDesc));
    }

    /**
     * Leaves desc null.
     */
    public static FieldOptionDesc createInstance(String value) {
        FieldOptionDesc instance = new FieldOptionDesc(value, null);
        return instance;
    }

    public FieldOptionDesc(String value, String desc) {
        this.desc = desc;
        this.value = value;
    }
}
