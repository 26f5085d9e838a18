package com.braletor.framework.util.cache.prepare.merge.data;

import java.util.function.Consumer;

/**
 * 持久化自增接口
 **/
public interface PersistenceIncrementExecutor {
    /**
     * 累加的key
     */
    void writeIncrement(String key, int increment, Consumer<Throwable> throwableConsumer);


    /**
     * 获取剩余量
     */
    long querySurplus(String key);
}
