/*
 * Locates the fixed base SQL XML file on the classpath, giving either its relative path or the
 * resource Spring resolves for it.
 */
package com.braletor.framework.model.dao.mybatis;

import java.io.IOException;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 类说明：记录一些基础的sql资源文件
 */
public class BaseStatementSupport {
    /**
     * 获取基础sql的v1xml 文件资源路径
     * @return
     */
    public static String getStatementV1ResoucePath(){
        return "com/braletor/framework/model/dao/baseStatementV1.xml";
    }

    /**
     * 获取基础sql的v1xml 文件
     * @return
     * @throws IOException
     */
    public static Resource[] getStatementV1Resouces() throws IOException {
        ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        // The path has no wildcard, so the resolver returns a single resource, which may not
        // exist.
        return  resolver.getResources("classpath:"+getStatementV1ResoucePath());
    }
}
