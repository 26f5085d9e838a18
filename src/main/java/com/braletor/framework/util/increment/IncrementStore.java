package com.braletor.framework.util.increment;

import com.braletor.framework.core.exception.HandleStoreException;

/**
 * 自增ID的存储者
 */
public interface IncrementStore {

    /**
     * 保留(业务)自增id最大使用值
     */
    void storeIncrement(String bizKey, long maxIncrement) throws HandleStoreException;

    /**
     * 获取业务自增id已经使用的最大值
     */
    long showMaxStore(String bizKey);
}
