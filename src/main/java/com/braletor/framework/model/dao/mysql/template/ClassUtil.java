/*
 * Collects an entity's plain instance fields and converts camel-case names to underscore form for
 * column and table names.
 */
package com.braletor.framework.model.dao.mysql.template;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ClassUtil {
    /**
     * 获取全部属性不包括静态变量和接口
     * @param cls
     * @return
     */
    public static List<Field> getWanFields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        getWantFields(cls, fields);
        return fields;
    }

    /**
     * 获取全部属性不包括静态变量和接口
     * @param cls
     * @param fields
     */
    private  static void getWantFields(Class<?> cls, List<Field> fields) {
        // Recurses to the superclass before reading the class itself, so inherited fields come
        // first; recursion ends when getSuperclass returns null.
        if (cls == null) {
            return;
        }
        getWantFields(cls.getSuperclass(), fields);
        Field[] declaredFields = cls.getDeclaredFields();
        for (Field field : declaredFields) {
            if (check(field)) {
                fields.add(field);
            }
        }
    }

    /**
     * 属性过滤
     * @param field
     * @return
     */
    private static boolean check(Field field) {
        // Keeps a field only if it is non-static and its type is not an array, a Collection or a
        // Map.
        int modifier = field.getModifiers();
        if (Modifier.isInterface(modifier)) {
            return false;
        } else if (Modifier.isStatic(modifier)) {
            return false;
        }
        if (field.getType().isArray()) {
            return false;
        }
        if (Collection.class.isAssignableFrom(field.getType())) {
            return false;
        }
        if (Map.class.isAssignableFrom(field.getType())) {
            return false;
        }
        return true;
    }

    /**
     * 将骆驼命名风格转换为小写加_例如abcDef转换为abc_def
     * @param name
     * @return
     */
    public static String caseName(String name) {
        // upper starts one before 'A' and toLow is -32, so each of the 26 passes replaces one
        // capital with an underscore and its lower-case letter: createTime becomes create_time,
        // and userID becomes user_i_d.
        char upper = 'A' - 1;
        int toLow = 'A' - 'a';
        for (int i = 0; i < 26; i++) {
            upper++;
            name = name.replace(String.valueOf(upper), "_" + (char) (upper - toLow));
        }
        return name;
    }
}
