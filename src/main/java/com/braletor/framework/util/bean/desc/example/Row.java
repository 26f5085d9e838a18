/*
 * Example Descable bean that holds a list of cells. createExamples builds rowSize rows and gives
 * each the result of Cell.createExamples(rowSize) as its cells.
 */
package com.braletor.framework.util.bean.desc.example;

import com.braletor.framework.util.bean.desc.Descable;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例 Row
 */
public class Row implements Descable {

    private List<Cell> cells;

    public List<Cell> getCells() {
        return cells;
    }

    public void setCells(List<Cell> cells) {
        this.cells = cells;
    }

    /**
     * rowSize 行, 每行 rowSize 个单元格
     */
    public static List<Row> createExamples(int rowSize) {
        List<Row> rows = new ArrayList<>();
        // A rowSize of zero or less gives an empty list.
        for (int i = 0; i < rowSize; i++) {
            Row row = new Row();
            // Called once per row, with the same rowSize that sets the row count.
            row.setCells(Cell.createExamples(rowSize));
            rows.add(row);
        }
        return rows;
    }
}
