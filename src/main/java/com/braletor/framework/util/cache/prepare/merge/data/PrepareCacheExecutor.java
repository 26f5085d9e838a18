package com.braletor.framework.util.cache.prepare.merge.data;

/**
 * 实现此接口用来进行缓存增减操作
 */
public interface PrepareCacheExecutor {

    /**
     * 写入增量值到缓存
     *
     * @param cacheKey        key
     * @param incrementNumber 增量值
     * @return 当前值
     */
    long writeIncrement(String cacheKey, int incrementNumber);

    /**
     * Narrows the long result with a plain cast, so values outside the int range wrap silently
     * instead of raising an error.
     */
    default int writeIntIncrement(String key, int increment) {
        return (int) writeIncrement(key, increment);
    }

    /**
     * 获取剩余值
     *
     * @param cacheKey key
     * @return 剩余值
     */
    long querySurplus(String cacheKey);

    /**
     * Same narrowing as above: a surplus beyond the int range wraps silently.
     */
    default int queryIntSurplus(String key) {
        return (int) querySurplus(key);
    }
}
