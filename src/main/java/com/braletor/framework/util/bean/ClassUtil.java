/*
 * Lists the classes of a package and its subpackages by scanning the classpath with Spring. It
 * finds the resources that match the package path, reads each class name from the file's metadata,
 * and loads the class through the context class loader without initializing it.
 */
package com.braletor.framework.util.bean;

import com.braletor.framework.core.exception.HandleReflectException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReaderFactory;

/**
 * 类的查找工具
 */
public class ClassUtil {

    /**
     * 从类路径(目录和 jar)中找出这个包及其子包下的所有类, 不初始化这些类
     */
    public static List<Class<?>> getClassFromPackage(Package pkg) {
        String pattern = "classpath*:" + pkg.getName().replace('.', '/') + "/**/*.class";
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(classLoader);
        // The class name is taken from each file's metadata, not from its path. Nested classes
        // have their own files and so appear as their own entries.
        MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (Resource resource : resolver.getResources(pattern)) {
                String className = readerFactory.getMetadataReader(resource).getClassMetadata().getClassName();
                // false keeps static initializers from running. A class that cannot be found still
                // throws.
                classes.add(Class.forName(className, false, classLoader));
            }
        } catch (IOException | ClassNotFoundException e) {
            // Either failure aborts the whole scan, and any classes already found are not
            // returned.
            throw new HandleReflectException(e, "从包:[%s]中读取类出错", pkg.getName());
        }
        return classes;
    }

    /**
     * Returns the same result as getClassFromPackage.
     */
    public static List<Class<?>> findClassFromPackage(Package pkg) {
        return getClassFromPackage(pkg);
    }
}
