/*
 * Holds the column definitions of a table header. create rejects a null list and stores the given
 * list reference itself.
 */
package com.braletor.framework.util.sql.view.bean;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.List;

public class TableHead extends SqlViewBean {
    private List<ColumnDefine> columns;

    public static TableHead create(List<ColumnDefine> defines) {
        AssertUtil.assertMethodRequire(defines, "defines");
        TableHead instance = new TableHead();
        instance.columns = defines;
        return instance;
    }

    public List<ColumnDefine> getColumns() {
        return columns;
    }

    /**
     * Returns this so setter calls can be chained; unlike create it does no null check.
     */
    public TableHead setColumns(List<ColumnDefine> columns) {
        this.columns = columns;
        return this;
    }
}
