/*
 * Parameters that serialize to a unique string. uniqueSerializeMd5 turns that string into a
 * 32-character MD5 hex digest usable as a compact key.
 */
package com.braletor.framework.util.report.statistics.protocol;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 统计参数: 序列化成唯一字符串, 用作缓存与历史记录的参数key
 *
 * @param <P> 参数自身类型
 */
public interface StatisticsSerializeParams<P extends StatisticsSerializeParams<P>> {

    /**
     * 同样的参数必须得到同样的字符串
     */
    String uniqueSerialize();

    default String uniqueSerializeMd5() {
        // Recomputed on every call. DigestUtils hashes the UTF-8 bytes of the string.
        return DigestUtils.md5Hex(uniqueSerialize());
    }
}
