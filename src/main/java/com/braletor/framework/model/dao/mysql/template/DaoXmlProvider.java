/*
 * Renders one FreeMarker template per entity class into mapper XML. The model given to the
 * template holds the class name, a table name, a varchar length and the columns built from the
 * class's instance fields through FieldColumnFactory. createXmls repeats this for each class of a
 * package and writes the results to files.
 */
package com.braletor.framework.model.dao.mysql.template;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * @Description DaoXml生成器
 */
public class DaoXmlProvider {
    private String template;
    private Class<?> entityCls;
    private int varcharLength = 255;
    private String tableName;

    public DaoXmlProvider(String template, Class<?> entityCls) {
        // The table name is the simple name without Dbto in underscore form, and the varchar
        // length is 50, replacing the field's 255 default.
        this(template,entityCls,ClassUtil.caseName(entityCls.getSimpleName().replaceAll("Dbto","")),50);
    }
    public DaoXmlProvider(String template, Class<?> entityCls,String tableName,int varcharLength) {
        super();
        this.template = template;
        this.entityCls = entityCls;
        if (entityCls == null || template == null) {
            throw new RuntimeException("参数不能为空");
        }else {
            this.varcharLength = varcharLength;
            this.tableName = tableName;
        }
    }

    /**
     * parameterType and entityPath both carry the fully qualified class name.
     */
    private Map<String, Object> getModel() {
        Map<String, Object> rootMap = new HashMap<String, Object>();
        rootMap.put("parameterType", entityCls.getName());
        rootMap.put("tableName", tableName);
        rootMap.put("columns", loadColumns());
        rootMap.put("varcharLength", varcharLength);
        rootMap.put("entityPath", entityCls.getName());
        return rootMap;
    }

    private List<Column> loadColumns() {
        List<Column> columns = new ArrayList<Column>();
        List<Field> fields = ClassUtil.getWanFields(entityCls);
        for (Field field : fields) {
            columns.add(new FieldColumnFactory(field).newInstance());
        }
        // newInstance gives every column index 0, so this stable sort keeps the field order,
        // superclass fields first.
        Collections.sort(columns);
        return columns;
    }

    private Template getTemplate() throws FileNotFoundException, IOException {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_0);
        return new Template("生成sql", new FileReader(template), configuration);
    }

    public String createXml() {
        StringWriter writer = new StringWriter();
        try {
            getTemplate().process(getModel(), writer);
        } catch (FileNotFoundException e) {
            // A missing template file is reported with its path; any other failure while reading
            // or processing is wrapped as a template error.
            throw new RuntimeException("无法找到文件'" + template + "'", e);
        } catch (Exception e) {
            throw new RuntimeException("解析模板出错", e);
        }
        // Every backslash in the rendered text is removed.
        return writer.toString().replaceAll("\\\\", "");
    }

    public static List<File> createXmls(String template, Package pkg, String targetDir) throws IOException{
        List<Class<?>> classes = com.braletor.framework.util.bean.ClassUtil.getClassFromPackage(pkg);
        List<File> newFiles = new ArrayList<File>();
        for (Class<?> entityCls : classes) {
            DaoXmlProvider dxp = new DaoXmlProvider(template, entityCls);
            String xml = dxp.createXml();
            // UserDbto becomes UserDao.xml; a name with no Dbto, such as Helper, then has no xml
            // and gets no file.
            String name = entityCls.getSimpleName().replace("Dbto", "Dao.xml");
            if (!name.contains("xml")) {
                continue;
            }
            // Files are written as UTF-8 into targetDir, overwriting any existing file of the same
            // name.
            File file = new File(targetDir,name);
            FileUtils.write(file, xml,"utf-8");
            newFiles.add(new File(targetDir,name));
        }
        return newFiles;
    }

}
