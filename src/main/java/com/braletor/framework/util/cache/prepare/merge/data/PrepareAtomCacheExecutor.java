/*
 * Defines an integer counter store keyed by string that writes an increment, reads the remaining
 * amount or cuts it. Each operation has a swap-store twin that calls the same abstract method on a
 * derived key.
 */
package com.braletor.framework.util.cache.prepare.merge.data;

/**
 * 基础自增接口
 **/
public interface PrepareAtomCacheExecutor {
    /**
     * 写增量
     */
    int writeIncrement(String key, int increment);

    /**
     * 交换堆使用
     */
    default int writeSwapStoreIncrement(String key, int increment) {
        return writeIncrement(mapperSwapStoreKey(key), increment);
    }

    /**
     * 获取剩余量
     */
    int querySurplus(String key);

    /**
     * 获取交换堆剩余量
     */
    default int querySwapStoreSurplus(String key) {
        return querySurplus(mapperSwapStoreKey(key));
    }


    /**
     * 剪空
     */
    int cutSurplus(String key);

    /**
     * 剪空 SwapStore
     */
    default int cutSwapStoreSurplus(String key) {
        return cutSurplus(mapperSwapStoreKey(key));
    }


    default String itemSplit() {
        return ":";
    }

    /**
     * Derives the swap-store key by joining with itemSplit, so "a" becomes "a:swap:store".
     * Overriding itemSplit changes every swap-store key.
     */
    default String mapperSwapStoreKey(String key) {
        return String.join(itemSplit(), key, "swap", "store");
    }

}
