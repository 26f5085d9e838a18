package com.braletor.framework.util.cache.prepare.merge.data;

import java.util.Optional;

/**
 * triesLock returns the token when the lock is taken and empty when it is not. releaseLock takes
 * only the key.
 */
public interface WorkDelayLock {
    /**
     * 尝试加锁
     *
     * @param lockKey     锁key
     * @param expectToken 期待的token
     * @return 加锁成功返回token，加锁失败返回empty
     */
    Optional<String> triesLock(String lockKey, String expectToken);

    void releaseLock(String lockKey);
}
