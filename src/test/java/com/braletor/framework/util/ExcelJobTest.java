/*
 * Writes and reads xls data, and exports rows driven by @ExcelColumnDeclare annotations on a
 * marker interface. The head-based reader turns the first row into the keys of each later row. The
 * raw reader keys cells by their column index as text and keeps rows that were never created.
 * Export resolves each column's dataPath on a map and applies switch cases, a format and a
 * default. It then orders the columns by sorter and drops skipped ones.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.export.ExcelColumnDeclare;
import com.braletor.framework.util.export.ExcelExportSupport;
import com.braletor.framework.util.export.protocol.branch.SwitchCases;
import com.braletor.framework.util.file.ExcelUitl;
import com.braletor.framework.util.file.ExcelUtil;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Excel write/read (ExcelUtil) and export driven by @ExcelColumnDeclare (ExcelExportSupport). */
class ExcelJobTest {

    /**
     * The methods carry no behaviour; only their annotations are read, through reflection.
     */
    interface Columns {
        @ExcelColumnDeclare(title = "金额", dataPath = "amount.yuan", sorter = 3, formatsAfterSupplier = "{0}元", defaultValue = "-")
        void amount();

        @ExcelColumnDeclare(title = "名称", dataPath = "name", sorter = 1)
        void name();

        @ExcelColumnDeclare(title = "状态", dataPath = "ok", sorter = 2,
                firstSwitchCaseReplace = @SwitchCases(nameCases = @SwitchCases.NameCase(name = "true", result = "是")))
        void ok();

        @ExcelColumnDeclare(title = "skipped", dataPath = "name", skip = true)
        void skipped();
    }

    @Test
    void writeThenReadByHead() {
        // A LinkedHashMap keeps a before b, so the columns are written as A then B. Map.of has no
        // set order, so only one key is seeded from it.
        LinkedHashMap<String, String> titles = new LinkedHashMap<>(Map.of("a", "A"));
        titles.put("b", "B");
        byte[] xls = ExcelUtil.writeToByte(titles, List.of(Map.of("a", "1", "b", "x")));
        // The head row's titles (A, B) become the keys of each row that is read back.
        assertEquals(List.of(Map.of("A", "1", "B", "x")), ExcelUtil.readUseHead(new ByteArrayInputStream(xls)).get());
    }

    @Test
    void blankRowsAndEmptySheetsAreRead() throws Exception {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("a");
        sheet.createRow(2).createCell(0).setCellValue("b");
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        workbook.write(xls);
        // Row 1 was never created, yet it still comes back with a null value in column "0". So
        // list positions match sheet row numbers.
        List<Map<String, String>> rows = ExcelUitl.read(new ByteArrayInputStream(xls.toByteArray()));
        assertNull(rows.get(1).get("0"));
        assertEquals("b", rows.get(2).get("0"));

        HSSFWorkbook empty = new HSSFWorkbook();
        empty.createSheet();
        xls.reset();
        empty.write(xls);
        // A sheet with no rows gives an empty list rather than an error.
        assertEquals(List.of(), ExcelUtil.read(new ByteArrayInputStream(xls.toByteArray()), Object.class));
    }

    @Test
    void exportListByColumnDeclarations() {
        // getDeclaredMethods has no set order, so the methods are sorted by name first. The
        // exported column order still comes from sorter, not from this list.
        List<ExcelColumnDeclare> columns = Arrays.stream(Columns.class.getDeclaredMethods())
                .sorted(Comparator.comparing(m -> m.getName()))
                .map(m -> m.getAnnotation(ExcelColumnDeclare.class)).collect(Collectors.toList());
        Map<String, Object> a = new HashMap<>(Map.of("name", "a", "ok", true, "amount", Map.of("yuan", 3)));
        Map<String, Object> b = new HashMap<>(Map.of("name", "b", "ok", false));
        byte[] xls = ExcelExportSupport.build(Map.of("data", Map.of("list", List.of(a, b))))
                .exportAsBytes("data.list", columns);
        // Sorters 1, 2 and 3 give name, status and amount, and the skipped column is absent. true
        // maps to 是 through the name case, while false has no case and prints as false.
        // amount.yuan 3 is formatted by {0}元 into 3元, and the missing amount in row b falls back
        // to "-".
        assertEquals(List.of(List.of("名称", "状态", "金额"), List.of("a", "是", "3元"), List.of("b", "false", "-")),
                ExcelUtil.readStringRows(new ByteArrayInputStream(xls)));
    }
}
