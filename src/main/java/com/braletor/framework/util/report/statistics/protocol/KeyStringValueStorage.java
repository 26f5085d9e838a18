package com.braletor.framework.util.report.statistics.protocol;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * 只能存取字符型 Key-Value 对的存储器
 *
 */
public interface KeyStringValueStorage {

    /**
     * 单个存储值 <br/>
     * Key-Value对
     *
     * @param key
     * @param value
     */
    void coverSaveStringCache(String key, String value);

    /**
     * 通过 Key 获取 Value
     *
     * @param key
     * @return
     */
    Optional<String> queryStringCacheByKey(String key);

    /**
     * 批量获取 Key-Value

     * @return 如果 key不存在 直接漏掉 <[key,value]>
     */
    Map<String, String> queryBatchStringCacheByKeys(Set<String> keys);

}
