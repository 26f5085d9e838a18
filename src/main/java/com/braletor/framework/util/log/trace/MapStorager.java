/*
 * Abstracts where a map of string pairs is saved and loaded, through one getter and one setter.
 */
package com.braletor.framework.util.log.trace;

import java.util.Map;

/**
 * 特征-代号对应表的存储，如数据库或缓存
 */
public interface MapStorager {
    /**
     * @return 存储的对应表，没有时为空
     */
    Map<String, String> get();

    void set(Map<String, String> map);
}
