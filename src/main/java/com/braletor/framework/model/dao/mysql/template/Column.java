/*
 * Holds what a template needs for one mapped property: the SQL column name and type, the property
 * used as value and alias, and its null-check test.
 */
package com.braletor.framework.model.dao.mysql.template;

public class Column implements Comparable<Column> {
    private String jdbcType;
    private String name;
    private String value;
    private String alias;
    private String condition;
    private int index;

    public Column(String jdbcType, String name, String value, String alias, String condition, int index) {
        super();
        this.jdbcType = jdbcType;
        this.name = name;
        this.value = value;
        this.alias = alias;
        this.condition = condition;
        this.index = index;
    }

    public String getJdbcType() {
        return jdbcType;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return this.value;
    }

    public String getAlias() {
        return alias;
    }

    public String getCondition() {
        return condition;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Orders columns by index alone; columns with equal indexes compare as equal, which stable
     * sorting leaves in their original order.
     */
    @Override
    public int compareTo(Column o1) {
        return Integer.compare(this.index, o1.index);
    }
}
