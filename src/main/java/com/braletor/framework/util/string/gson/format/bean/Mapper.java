/*
 * Method annotation, kept at runtime so reflection can read it, that names a target path and key,
 * a source path and an alias. None of the four string elements has a default, so each use must
 * give all of them.
 */
package com.braletor.framework.util.string.gson.format.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Mapper {
    /**
     * @return 目标集合字符串,master_table
     */
    String targetPath();

    /**
     * 吧目标路径下的 targetKey 名为key的提取出来，作为返回结果的key
     */
    String targetKey();

    String soursePath();
    String alias();

}
