/*
 * Sample bean with a name and a length, plus a factory for lists of cells.
 */
package com.braletor.framework.util.bean.desc.example;

import com.braletor.framework.util.bean.desc.Descable;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例 Cell
 */
public class Cell implements Descable {

    private String cellName;
    private long cellLength;

    public String getCellName() {
        return cellName;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public long getCellLength() {
        return cellLength;
    }

    public void setCellLength(long cellLength) {
        this.cellLength = cellLength;
    }

    /**
     * The argument is both the count and each cell's length: 3 gives three cells, each with length
     * 3 and name "3name". Zero or a negative value gives an empty list.
     */
    public static List<Cell> createExamples(int cellLength) {
        List<Cell> cells = new ArrayList<>();

        for (int i = 0; i < cellLength; i++) {
            cells.add(createExample(cellLength));
        }

        return cells;
    }

    private static Cell createExample(int cellLength) {
        Cell cell = new Cell();
        cell.setCellLength(cellLength);
        cell.setCellName(cellLength + "name");
        return cell;
    }

}
