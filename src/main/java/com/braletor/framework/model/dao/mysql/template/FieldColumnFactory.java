/*
 * Derives a Column from one reflected field: the underscore column name, a SQL type picked from
 * the Java type, and the field name as value, alias and non-null condition.
 */
package com.braletor.framework.model.dao.mysql.template;

import java.lang.reflect.Field;
import java.util.Date;

public class FieldColumnFactory {
    private Field field;

    public FieldColumnFactory(Field field) {
        super();
        this.field = field;
    }

    /**
     * Types are matched by identity, so only Date, Integer, Double, Number itself and Boolean get
     * special types; all others, including Long and primitives such as int, fall back to VARCHAR.
     */
    protected String getJdbcType(Class<?> type) {
        String jdbcType = "VARCHAR";
        if (type == Date.class) {
            jdbcType = "datetime";
        } else if (type == Integer.class) {
            jdbcType = "int(11)";
        } else if (type == Double.class) {
            jdbcType = "double(20,8)";
        } else if (type == Number.class) {
            jdbcType = "NUMERIC";
        } else if (Boolean.class.isAssignableFrom(type)) {
            jdbcType = "tinyint(1)";
        }
        return jdbcType;
    }

    protected String getJdbcType() {
        return getJdbcType(field.getType());
    }

    protected  String getName() {
        String name = field.getName();
        return ClassUtil.caseName(name);
    }

    protected String getAlias() {
        return field.getName();
    }

    protected String getValue() {
        return field.getName();
    }

    protected String getCondition() {
        // For createTime this yields createTime != null.
        return field.getName() + " != null";
    }

    public Column newInstance(int index) {
        return new Column(getJdbcType(), getName(), getValue(), getAlias(), getCondition(), index);
    }

    public Column newInstance() {
        return newInstance(0);
    }
}
