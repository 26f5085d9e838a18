/*
 * Sample bean for the description annotations: holds a Table and a date, and the date field
 * carries a Desc.
 */
package com.braletor.framework.util.bean.desc.example;

import com.braletor.framework.util.bean.desc.Desc;
import com.braletor.framework.util.bean.desc.Descable;

import java.util.Date;

/**
 * 示例 Body
 */
public class Body implements Descable {

    // bean
    private Table table;

    // 属性注解的写法
    @Desc("table的日期")
    private Date tableDate;

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
    }

    public Date getTableDate() {
        return tableDate;
    }

    public void setTableDate(Date tableDate) {
        this.tableDate = tableDate;
    }

    /**
     * Always builds the table with row size 3. The date is stored as passed, so a null date stays
     * null.
     */
    public static Body createExample(Date tableDate) {
        Body body = new Body();
        body.setTable(Table.createExample(3));
        body.setTableDate(tableDate);
        return body;
    }
}
