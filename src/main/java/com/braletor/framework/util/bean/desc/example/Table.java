/*
 * Sample bean holding a list of rows and a row size that RoleDesc marks as required with length
 * limit 4.
 */
package com.braletor.framework.util.bean.desc.example;

import com.braletor.framework.util.bean.desc.Descable;
import com.braletor.framework.util.bean.desc.RoleDesc;

import java.util.List;

/**
 * 示例 Table
 */
public class Table implements Descable {

    private List<Row> rows;

    // 属性注解的写法
    @RoleDesc(required = true, lengthLimit = 4)
    private double rowSize;

    public List<Row> getRows() {
        return rows;
    }

    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    public double getRowSize() {
        return rowSize;
    }

    public void setRowSize(double rowSize) {
        this.rowSize = rowSize;
    }

    /**
     * Rows always come from Row.createExamples(4) while rowSize is the argument, so the two need
     * not agree; Body passes 3.
     */
    public static Table createExample(double rowSize) {
        Table table = new Table();
        table.setRows(Row.createExamples(4));
        table.setRowSize(rowSize);
        return table;
    }
}
