/*
 * Moves string data in and out of the first sheet of binary .xls workbooks through Apache POI's
 * HSSF classes. writeToByte builds a one-sheet workbook from header mappings and row maps and
 * returns its bytes. Every reader funnels through readStringRows, which turns each row into a list
 * of cell strings. read(InputStream) rekeys those lists by column index, readUseHead rekeys the
 * data rows by the first row's texts, and read(InputStream, Class) feeds those maps to bean
 * setters. IO, lookup and reflection failures surface as HandleIOException,
 * HandleNotFoundException or HandleReflectException, which are unchecked since no method declares
 * them.
 */
package com.braletor.framework.util.file;

import com.braletor.framework.core.exception.HandleIOException;
import com.braletor.framework.core.exception.HandleNotFoundException;
import com.braletor.framework.core.exception.HandleReflectException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.springframework.core.io.UrlResource;

public class ExcelUtil {

    public static byte[] writeToByte(LinkedHashMap<String, String> titles, List<Map<String, String>> datas) {
        return writeToByte(titles, datas, "sheet1");
    }

    /**
     * Each titles key names a field in the row maps, and its value is the header text written to
     * row 0. Insertion order fixes column order, so {"n"→"Name","a"→"Age"} puts Name in column 0
     * and Age in column 1.
     */
    public static byte[] writeToByte(LinkedHashMap<String, String> titles, List<Map<String, String>> datas, String name) {
        HSSFWorkbook hssfWorkbook = new HSSFWorkbook();
        HSSFSheet sheet = hssfWorkbook.createSheet(name);
        HSSFRow titleRow = sheet.createRow(0);
        List<Map.Entry<String, String>> titleList = new ArrayList<>(titles.entrySet());
        for (int i = 0; i < titleList.size(); i++) {
            String value = titleList.get(i).getValue();
            HSSFCell cell = titleRow.createCell(i);
            cell.setCellValue(value);
        }
        for (int i = 0; i < datas.size(); i++) {
            // Data starts one row below the header, so datas.get(0) lands in sheet row 1. An HSSF
            // sheet holds at most 65536 rows, which caps datas at 65535 entries.
            HSSFRow row = sheet.createRow(i + 1);
            Map<String, String> data = datas.get(i);
            for (int j = 0; j < titleList.size(); j++) {
                String key = titleList.get(j).getKey();
                // A key missing from a row map yields null, which POI writes as a blank cell.
                // Row-map keys not listed in titles are ignored.
                String value = data.get(key);
                HSSFCell cell = row.createCell(j);
                cell.setCellValue(value);
            }
        }
        // The workbook is serialized into memory, and the finally block closes it after the bytes
        // have been copied out, whether or not writing succeeded.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            hssfWorkbook.write(baos);
            return baos.toByteArray();
        } catch (IOException e) {
            throw new HandleIOException(e, "在写出excel时出错");
        } finally {
            IOUtils.closeQuietly(hssfWorkbook);
        }
    }

    @Deprecated
    public static List<Map<String, String>> read(String filepath, boolean header) {
        try {
            return read(new FileInputStream(filepath), header);
        } catch (FileNotFoundException e) {
            throw new HandleNotFoundException(e,"读文件:[%s]流时出错", filepath);
        }
    }

    @Deprecated
    public static List<Map<String, String>> read(InputStream inputStream, boolean header) {
        // With header true the first row supplies the keys, and an empty sheet yields null rather
        // than an empty list. With false every row, header included, comes back keyed by column
        // index.
        if (header) {
            return readUseHead(inputStream).orElse(null);
        } else {
            return readIncludeHead(inputStream);
        }
    }

    public static List<Map<String, String>> readFromUrlIncludeHead(String resourceUrl) {
        InputStream inputStream = readInputStreamFromUrl(resourceUrl);
        return read(inputStream);
    }

    public static List<Map<String, String>> readFromPathIncludeHead(String path) {
        InputStream inputStream = readInputStreamFromPath(path);
        return read(inputStream);
    }

    public static Optional<List<Map<String, String>>> readFromUrlUseHead(String resourceUrl) {
        InputStream inputStream = readInputStreamFromUrl(resourceUrl);
        return readUseHead(inputStream);
    }

    public static Optional<List<Map<String, String>>> readFromPathUseHead(String path) {
        InputStream inputStream = readInputStreamFromPath(path);
        return readUseHead(inputStream);
    }

    /**
     * 获取到header的字段后, 返回dataList;
     * 注意输入的header的字段没有的key, 后续读取值的时候 无法读取
     * 包含头的, 第一行配置头key的excle, 读数据的时候忽略第一行;
     */
    public static Optional<List<Map<String, String>>> readUseHead(InputStream inputStream) {
        // Rows arrive as maps from column index strings ("0", "1", ...) to cell text, so the first
        // map serves as an index-to-header lookup.
        List<Map<String, String>> list = read(inputStream);
        // The result is empty only for a sheet with no rows; a header-only sheet gives an Optional
        // of an empty list.
        return list.stream()
                .findFirst()
                .map(head -> {
                    List<Map<String, String>> result = new ArrayList<>();
                    // 获取结果集
                    list.stream().skip(1).forEach(oldData -> {
                        Map<String, String> newData = new LinkedHashMap<>();
                        result.add(newData);
                        // old转换new
                        for (Map.Entry<String, String> entry : oldData.entrySet()) {
                            // Each index key is swapped for its header text: head
                            // {"0"→"name","1"→"age"} and row {"0"→"Tom","1"→"3"} become
                            // {"name"→"Tom","age"→"3"}. Columns past the header's width get a null
                            // key, and a repeated header text lets the later column overwrite the
                            // earlier one. Because the source is a HashMap, the order of the new
                            // map need not follow column order.
                            newData.put(head.get(entry.getKey()), entry.getValue());
                        }
                    });
                    return result;
                });
    }

    /**
     * 读取所有行, 包含第一行
     */
    public static List<Map<String, String>> readIncludeHead(InputStream inputStream) {
        return read(inputStream);
    }

    /**
     * Spring's UrlResource opens the connection. A malformed string and a failure to open are both
     * rethrown as HandleIOException.
     */
    private static InputStream readInputStreamFromUrl(String resourceUrl) {
        UrlResource urlResource = null;
        try {
            urlResource = new UrlResource(new URL(resourceUrl));
            return urlResource.getInputStream();
        } catch (MalformedURLException e) {
            throw new HandleIOException(e, "url:[%s]格式错误", resourceUrl);
        } catch (IOException e) {
            throw new HandleIOException(e, "在写出excel时出错");
        }
    }

    private static InputStream readInputStreamFromPath(String filepath) {
        try {
            return new FileInputStream(filepath);
        } catch (FileNotFoundException e) {
            throw new HandleNotFoundException(e, "读文件:[%s]流时出错", filepath);
        }
    }


    public static List<Map<String, String>> read(String filepath) {
        try {
            return read(new FileInputStream(new File(filepath)));
        } catch (FileNotFoundException e) {
            throw new HandleNotFoundException(e, "读文件:[%s]流时出错", filepath);
        }
    }

    /**
     * 转换成map读取, key为列下标
     */
    public static List<Map<String, String>> read(InputStream inputStream) {
        // Each list becomes a map keyed by column position as a decimal string, so ["a","b"] turns
        // into {"0"→"a","1"→"b"}. Rows of different lengths give maps of different sizes.
        List<List<String>> rows = readStringRows(inputStream);
        return rows.stream().map(row -> {
            Map<String, String> map = new HashMap<>();
            for (int index = 0; index < row.size(); index++) {
                map.put(String.valueOf(index), row.get(index));
            }
            return map;
        }).collect(Collectors.toList());
    }

    /**
     * 读取路径下的excel资源文件
     */
    public static List<List<String>> readStringRowsFromPath(String resourcePath) {
        return readStringRows(readInputStreamFromPath(resourcePath));
    }

    /**
     * 读取url路径下的excel文件资源
     */
    public static List<List<String>> readStringRowsFromUrl(String resourceUrl) {
        return readStringRows(readInputStreamFromUrl(resourceUrl));
    }

    /**
     * 读取list<List>返回, 后续读取的时候, 方便读取给定下表值
     */
    public static List<List<String>> readStringRows(InputStream inputStream) {
        // HSSFWorkbook parses only the binary .xls format, and only the first sheet is read.
        // Try-with-resources closes the workbook.
        try (HSSFWorkbook hssfWorkbook = new HSSFWorkbook(inputStream)) {
            HSSFSheet sheet = hssfWorkbook.getSheetAt(0);

            List<List<String>> list = new ArrayList<>();
            // The sheet iterator yields only rows defined in the file, so list positions need not
            // match sheet row numbers.
            for (Row row : sheet) {
                List<String> rowResult = new ArrayList<>();
                list.add(rowResult);
                // getLastCellNum is one past the last cell's index, or -1 for a row without cells,
                // which leaves rowResult empty.
                int lastCellIndex = row.getLastCellNum();
                for (int index = 0; index < lastCellIndex; index++) {
                    // Gaps inside a row become blank cells, so each gap still takes a slot and
                    // later cells stay at their column index.
                    Cell cell = row.getCell(index, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                    rowResult.add(cell.toString());
                }
            }
            return list;
        } catch (IOException e) {
            throw new HandleIOException(e, "读文件流时出错");
        } finally {
            // The caller's stream is closed on every path and cannot be reused afterwards.
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static <E> List<E> read(String filepath, Class<E> clazz) {
        try {
            return read(new FileInputStream(new File(filepath)), clazz);
        } catch (FileNotFoundException e) {
            throw new HandleNotFoundException(e, "读文件:[%s]流时出错", filepath);
        }
    }

    public static <E> List<E> read(InputStream is, Class<E> clazz) {
        E obj = null;
        // The first row's texts become bean property names; an empty sheet gives an empty list.
        List<Map<String, String>> list = readUseHead(is).orElseGet(ArrayList::new);
        List<E> result = new ArrayList<>();
        for (Map<String, String> map : list) {
            try {
                // clazz needs an accessible no-argument constructor, and each data row gets its
                // own fresh instance.
                obj = clazz.newInstance();
                populate(obj, map);
                result.add(obj);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new HandleReflectException(e, "实例化bean时出错");
            }
        }
        return result;
    }

    private static void populate(Object obj, Map<String, ?> map) {
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
            PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
            for (PropertyDescriptor property : propertyDescriptors) {
                String key = property.getName();
                // Only properties whose name appears as a header are set. The raw String cell text
                // is passed to the setter, so a setter taking a type other than String or Object
                // fails with IllegalArgumentException, which is rethrown as
                // HandleReflectException.
                if (map.containsKey(key)) {
                    Object value = map.get(key);
                    Method setter = property.getWriteMethod();
                    setter.invoke(obj, value);
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | IntrospectionException e) {
            throw new HandleReflectException(e, "尝试把map转化成bean失败");
        }

    }

}
