/*
 * Static reflection helpers. They resolve the class that owns a reflected element and compare its
 * class loader, test whether a class name can be loaded, and collect a plain object's instance
 * fields up its class hierarchy.
 */
package com.braletor.framework.util.reflect;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具
 */
public class ReflectUtil {

    /**
     * 元素所在的类与 type 是否由同一个类加载器加载
     */
    public static boolean matchOneClassLoader(AnnotatedElement element, Class<?> type) {
        // Loaders are compared by identity. Classes from the bootstrap loader report null, so two
        // such classes count as the same loader.
        return findOwnerClass(element).getClassLoader() == type.getClassLoader();
    }

    /**
     * A Class resolves to itself, and a Field, Method or Constructor to its declaring class. A
     * Parameter resolves to its executable's declaring class. Any other element falls back to its
     * own runtime class.
     */
    public static Class<?> findOwnerClass(AnnotatedElement element) {
        if (element instanceof Class) {
            return (Class<?>) element;
        }
        if (element instanceof Member) {
            return ((Member) element).getDeclaringClass();
        }
        if (element instanceof Parameter) {
            return ((Parameter) element).getDeclaringExecutable().getDeclaringClass();
        }
        return element.getClass();
    }

    /**
     * 按全名找不到这个类
     */
    public static boolean notExistClassByName(String className) {
        try {
            // Passing false loads the class without running static initializers. The context class
            // loader is used, so the answer can differ between threads.
            Class.forName(className, false, Thread.currentThread().getContextClassLoader());
            return false;
        } catch (ClassNotFoundException | LinkageError e) {
            return true;
        }
    }

    /**
     * 简单 pojo 的属性: 类及其父类声明的非静态, 非 transient 属性, 父类的在前
     */
    public static List<Field> getSimplePojoFieldFromClass(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // The walk stops at Object or at null, which getSuperclass returns for interfaces and
        // primitives. For those, only their own level is scanned.
        for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : current.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer instance, are
                // excluded along with static and transient ones.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    own.add(field);
                }
            }
            // Inserting each level's fields at index 0 puts superclass fields ahead of subclass
            // fields. Within one class the order is whatever getDeclaredFields returns, which the
            // JDK does not guarantee.
            fields.addAll(0, own);
        }
        return fields;
    }
}
