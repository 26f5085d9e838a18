/*
 * Converts between legacy .xls workbooks and lists of string maps or beans, using Apache POI's
 * HSSF classes. Writing puts the title map's values in row 0, then one row per data map with cells
 * looked up by title key, and returns the serialized bytes. Reading takes the first sheet and keys
 * each cell by its column index as a string; the header variant swaps those keys for the first
 * row's texts. The bean variant then fills each object through setters whose property names match
 * those texts. Path overloads open a FileInputStream and delegate, and the stream reader closes
 * that stream.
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

@Deprecated
public class ExcelUitl {
	
    /**
     * 创建excel, 并转化为byte数组
     * @param titles excel的第一行的的信息，LinkedHashMap&lt;bean字段, 标题&gt;,
     * 这里将使用到LinkedHash的特性来保证字段的顺序
     * @param datas 每一条的Map&lt;bean字段, value&gt;的集合
     */
    public static byte[] writeToByte(LinkedHashMap<String, String> titles, List<Map<String, String>> datas){
    	// Uses "sheet1" as the default sheet name.
    	return writeToByte(titles, datas, "sheet1");
    }
    
    /**
     * 创建excel, 并转化为byte数组
     * @param titles excel的第一行的的信息，LinkedHashMap&lt;bean字段, 标题&gt;,
     * 这里将使用到LinkedHash的特性来保证字段的顺序
     * @param datas 每一条的Map&lt;bean字段, value&gt;的集合
     * @param name 工作表sheet的名称
     */
    public static byte[] writeToByte(LinkedHashMap<String, String> titles, List<Map<String, String>> datas, String name){
    	HSSFWorkbook hssfWorkbook = new HSSFWorkbook();
        //第一步，创建一个webbook，对应一个Excel文件
    	HSSFSheet sheet = hssfWorkbook.createSheet(name);    //创建工作表sheet
    	HSSFRow titleRow = sheet.createRow(0);//创建一个Excel的一行row，titleRow代表的是Excel的标题行；
    	// Copies the entries into a list so that index i gives both the column position and the
    	// key, in the LinkedHashMap's insertion order.
    	List<Map.Entry<String, String>> titleList = titles.entrySet().stream().collect(Collectors.toList());
    	for (int i = 0; i < titleList.size(); i++) {
			String value = titleList.get(i).getValue();
			HSSFCell cell = titleRow.createCell(i);
			cell.setCellValue(value);
		}
        for (int i = 0; i < datas.size(); i++) {
        	// Data rows start at 1 because row 0 holds the titles; datas.get(0) lands in row 1.
        	HSSFRow row = sheet.createRow(i + 1);
        	Map<String, String> data = datas.get(i);
        	for (int j = 0; j < titleList.size(); j++) {
        		String key = titleList.get(j).getKey();
        		// A title key absent from this data map yields null for that cell, and keys not in
        		// titles are ignored.
        		String value = data.get(key);
        		HSSFCell cell = row.createCell(j);
    			cell.setCellValue(value);
        	}
		}
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
        	hssfWorkbook.write(baos);
        	return baos.toByteArray();//返回一个字节数组
		} catch (IOException e) {
			throw new HandleIOException(e, "在写出excel时出错");
		}finally {
			// The workbook is closed whether or not writing fails; the byte array has already been
			// taken.
			IOUtils.closeQuietly(hssfWorkbook);
		}
    }
    
    // 读文件路径的excel
    public static List<Map<String, String>> read(String filepath, boolean header){
    	File file = new File(filepath);
    	try {
			return read(new FileInputStream(file), header);
		} catch (FileNotFoundException e) {
			throw new HandleNotFoundException(e, "读文件:[%s]流时出错", filepath);
		}
    }
    // 读流,是否有头
    public static List<Map<String, String>> read(InputStream is, boolean header){
    	List<Map<String, String>> list = read(is);
    	if(!header){
    		return list;
    	}
    	List<Map<String, String>> result = new ArrayList<>();
    	// The first row becomes the header and maps column-index strings to header text. On a
    	// sheet with no rows this remove throws IndexOutOfBoundsException. For example, header
    	// {"0":"name","1":"age"} turns row {"0":"Tom","1":"3"} into {"name":"Tom","age":"3"}.
    	Map<String, String> head = list.remove(0);
    	for (Map<String, String> oldData : list) {
    		Map<String, String> newData = new LinkedHashMap<>();
    		result.add(newData);
    		for(Map.Entry<String, String> entry : oldData.entrySet()){
				newData.put(head.get(entry.getKey()), entry.getValue());
    		}
    	}
    	return result;
    }
    
    // 读文件路径excel
    public static List<Map<String, String>> read(String filepath){
    	File file = new File(filepath);
    	try {
			return read(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			throw new HandleNotFoundException(e, "读文件:[%s]流时出错", filepath);
		}
    }
    // 读流
    public static List<Map<String, String>> read(InputStream is){
    	HSSFWorkbook hssfWorkbook = null;
    	try {
    		hssfWorkbook = new HSSFWorkbook(is);
    		HSSFSheet sheet = hssfWorkbook.getSheetAt(0);//获取表格第一个sheet
    		// A sheet whose last row index is 4 gives 5 iterations, and rows missing in between
    		// still produce maps.
    		int rowNum = sheet.getLastRowNum() + 1;//获取最后一行行号，由于从0开始计数，所以要加1；
    		List<Map<String, String>> list = new ArrayList<>();
    		int cellNum = 0;
    		for (int i = 0; i < rowNum; i++) {
    			HSSFRow row = sheet.getRow(i);
    			// The column count is fixed once, from the first non-null row; getLastCellNum is
    			// one past the last cell index. Later rows that are wider are truncated, and
    			// narrower rows are padded with null.
    			if(cellNum <= 0 && row != null){
    				// 读取最后一列的列号
    				cellNum = row.getLastCellNum();
    			}
    			Map<String, String> data = new LinkedHashMap<>();
    			for (int j = 0; j < cellNum; j++){
    				// A missing row or cell gives null; otherwise the cell's string form is used.
    				String value = row == null || row.getCell(j) == null ? null : String.valueOf(row.getCell(j));	
    				data.put(String.valueOf(j), value);
    			}
    			list.add(data);
    		}
			return list;
		} catch (IOException e) {
			throw new HandleIOException(e, "读文件流时出错");
		}finally{
			IOUtils.closeQuietly(hssfWorkbook);
			// The caller's stream is closed here, so it cannot be reused after any read overload.
			IOUtils.closeQuietly(is);
		}
    }
    
    // 读文件路径的excel
    public static <E> List<E> read(String filepath, Class<E> clazz){
    	File file = new File(filepath);
    	try {
			return read(new FileInputStream(file), clazz);
		} catch (FileNotFoundException e) {
			throw new HandleNotFoundException(e, "读文件:[%s]流时出错", filepath);
		}
    }
    
	// clazz 转化的类
    public static <E> List<E> read(InputStream is, Class<E> clazz){
    	E obj = null;
    	// Passing true makes the map keys the header texts, which are then matched to bean
    	// property names.
    	List<Map<String, String>> list = read(is, true);
    	List<E> result = new ArrayList<>();
    	for (Map<String, String> map : list) {
			try {
				// Each row gets a fresh instance, which requires an accessible no-argument
				// constructor.
				obj = clazz.newInstance();
				populate(obj, map);
				result.add(obj);
			} catch (InstantiationException | IllegalAccessException e) {
				throw new HandleReflectException(e, "实例化bean时出错");
			}
		}
    	return result;
	}
    
	// 给obj赋值
	private static void populate(Object obj, Map<String, ?> map){
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			for(PropertyDescriptor property : propertyDescriptors){
				String key = property.getName();
				// Only properties named by a header are set. Values are Strings, so a setter with
				// an incompatible parameter type fails with IllegalArgumentException, which is
				// wrapped below.
				if(map.containsKey(key)){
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
