/*
 * Builds Excel file bytes from an arbitrary object read through the inherited Gson-based reader.
 * build wraps the data with init. exportAsBytes drops skipped columns and sorts the rest by
 * sorter. It then reads each row's values by column data path, runs each value through its
 * column's processing chain, and passes the header and rows to ExcelUtil. The Gson override
 * controls how Date values are turned into text.
 */
package com.braletor.framework.util.export;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.file.ExcelUtil;
import com.braletor.framework.util.function.PredicateSpread;
import com.braletor.framework.util.string.gson.GsonDataReader;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class ExcelExportSupport  extends GsonDataReader {

    public static ExcelExportSupport build(Object data){
        ExcelExportSupport ins = new ExcelExportSupport();
        // build is the only path shown that calls init with the data before any read.
        ins.init(data);
        return ins;
    }

    @Override
    protected Gson currGsonUtil() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The registered serializer writes every Date as the string from DateUtil.toSecondsString.
        // disableHtmlEscaping keeps characters such as < and & literal.
        Gson gson = gsonBuilder.setDateFormat(DateFormat.LONG).registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                return new JsonPrimitive(DateUtil.toSecondsString(src));
            }
        }).disableHtmlEscaping().create();
        return gson;
    }

    /**
     * 根据指定的列表数据源展示路径和列表的展示声明来生成对应的excel的字节数组
     */
    public byte[] exportAsBytes(String listNamePath,List<ExcelColumnDeclare> columns){
        //先去除那些需要跳过生成的列
        columns=columns.stream().filter(PredicateSpread.ofNegate(ExcelColumnDeclare::skip)).collect(Collectors.toList());
        // The count is taken after filtering and is used only as the initial capacity of each row
        // map.
        int columnsSize=columns.size();
        LinkedHashMap<String, String> titles = new LinkedHashMap<>();
        //进行排序处理
        columns=columns.stream().sorted(Comparator.comparing(ExcelColumnDeclare::sorter)).collect(Collectors.toList());
        List<String> dataPaths=columns.stream().map(ExcelColumnDeclare::dataPath).collect(Collectors.toList());
        // Each returned map is read by data path below, so its keys must be the declared dataPath
        // strings.
        List<Map<String, Object>> listMapDataForOut = getFromListFrame(listNamePath, dataPaths);
        // One empty row map is made per source row, and the two lists are matched by index.
        List<Map<String , String>> dataRows = listMapDataForOut.stream().map(e-> new HashMap<String,String>(columnsSize)).collect(Collectors.toList());;
        //进行属性表头和数据行的顶格式安排
        for (int i = 0; i < columns.size(); i++) {
            // Keys column0, column1 and so on follow the sorted order and tie each header to its
            // row cells. Because titles is a LinkedHashMap, header order matches column order, and
            // two columns with the same dataPath still get separate keys.
            String columnKey = "column" + i;
            String columnDataPath;
            ExcelColumnDeclare column = columns.get(i);
            columnDataPath = columns.get(i).dataPath();
            titles.put(columnKey, column.title());

            //针对每一个数据行进行提取数据,填入对应的数据行之中
            for (int rowIndex = 0; rowIndex < listMapDataForOut.size(); rowIndex++) {
                Map<String, Object> mapDataForOut = listMapDataForOut.get(rowIndex);
                Map<String, String> dataRow= dataRows.get(rowIndex);
                String outValue;
                // A null source value skips the chain and uses defaultValue, which is "" unless
                // declared. If the chain itself returns null, map yields empty and the default is
                // used as well.
                outValue = Optional.ofNullable(mapDataForOut.get(columnDataPath)).map(Object::toString).map(ExcelColumnDeclare.Support.contentSupplierFromOrigin(column)).orElse(column.defaultValue());
                dataRow.put(columnKey,outValue);
            }
        }
        return ExcelUtil.writeToByte(titles, dataRows);
    }
}
