package com.braletor.framework.util.cache.prepare.merge.data;

import java.util.Optional;

/**
 * triesLock returns empty when the lock is taken, and the holder's token when another holds it.
 * releaseLock takes only the key.
 */
public interface WorkDelayLock {
    /**
     * 尝试加锁
     *
     * @param lockKey     锁key
     * @param expectToken 期待的token
     * @return 加锁成功返回empty，加锁失败返回持有者的token
     */
    Optional<String> triesLock(String lockKey, String expectToken);

    void releaseLock(String lockKey);
}
