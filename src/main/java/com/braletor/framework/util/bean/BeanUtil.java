/*
 * Reflection helpers. getAllField collects instance fields up the class chain, and beanToMap reads
 * their values into an ordered map.
 */
package com.braletor.framework.util.bean;

import com.braletor.framework.core.exception.HandleReflectException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体对象的属性工具
 */
public class BeanUtil {

    /**
     * 实体的所有实例属性(含父类的), 父类的在前
     */
    public static List<Field> getAllField(Object bean) {
        List<Field> fields = new ArrayList<>();
        // The loop stops before Object, so Object's fields are never included. bean must not be
        // null.
        for (Class<?> type = bean.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                // Static and synthetic fields are left out, so an inner class's hidden reference
                // to its outer instance does not appear.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    own.add(field);
                }
            }
            // Inserting at index 0 puts ancestors first: for C extends B, the list holds B's
            // fields, then C's. The order within one class follows getDeclaredFields, which the
            // JDK does not guarantee.
            fields.addAll(0, own);
        }
        return fields;
    }

    /**
     * 属性名到属性值的 map, 值可以为 null
     */
    public static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : getAllField(bean)) {
            try {
                // Allows private fields to be read.
                field.setAccessible(true);
                // A subclass field with the same name as a parent field overwrites the parent's
                // value in the map but keeps the parent's position.
                map.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                throw new HandleReflectException(e, "读取属性:[%s]出错", field.getName());
            }
        }
        return map;
    }
}
