/*
 * Pairs a field with the filters found on it; a null field means the filters sit on the class.
 * Both values start as null until set.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 属性(或类)上的过滤器注解 field为null时在类上
 */
public class FieldFlagFilters {

    private Field field;

    private List<Filter> filters;

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }
}
