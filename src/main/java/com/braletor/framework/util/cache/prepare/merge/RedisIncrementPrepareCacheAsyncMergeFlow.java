/*
 * Specializes the increment merge flow for Redis. The prepare cache is a RedisAtomicInteger per
 * key under counterGenerator's keys. The merge lock is a Redis string under workHolderGenerator's
 * keys that holds the worker's thread name and expires after errorMaxDelayMillis. Both are built
 * by static factories because they must be passed to the parent constructor.
 */
package com.braletor.framework.util.cache.prepare.merge;

import com.braletor.framework.util.cache.prepare.merge.data.PrepareAtomCacheExecutor;
import com.braletor.framework.util.cache.prepare.merge.data.RedisKeyGenerator;
import com.braletor.framework.util.cache.prepare.merge.data.WorkDelayLock;
import com.braletor.framework.util.thread.AbstractAsyncThreadExecutor;

import java.time.Duration;
import java.util.Optional;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.support.atomic.RedisAtomicInteger;

/**
 * <pre>
 * 依赖redis的封装工作流
 * </pre>
 */
public class RedisIncrementPrepareCacheAsyncMergeFlow extends IncrementPrepareCacheAsyncMergeFlow {

    private RedisTemplate redisTemplate;
    private int errorMaxDelayMillis;
    private RedisKeyGenerator counterGenerator;
    private RedisKeyGenerator workHolderGenerator;

    public RedisIncrementPrepareCacheAsyncMergeFlow(
            String flowName
            , AbstractAsyncThreadExecutor asyncExecutor
            , RedisTemplate redisTemplate
            , RedisKeyGenerator counterGenerator
            , RedisKeyGenerator workHolderGenerator
            , int errorMaxDelayMillis) {
        super(flowName
                , asyncExecutor
                , createRedisPrepareCacheExecute(redisTemplate, counterGenerator)
                , createRedisLock(redisTemplate, workHolderGenerator, errorMaxDelayMillis)
        );
        this.redisTemplate = redisTemplate;
        this.errorMaxDelayMillis = errorMaxDelayMillis;
        this.counterGenerator = counterGenerator;
        this.workHolderGenerator = workHolderGenerator;
    }

    private static WorkDelayLock createRedisLock(RedisTemplate redisTemplate, RedisKeyGenerator keyGenerator, int errorMaxDelayMillis) {
        return new WorkDelayLock() {
            @Override
            public Optional<String> triesLock(String key, String workerName) {
                String threadName = Thread.currentThread().getName();
                String redisKey = keyGenerator.create(key);
                ValueOperations valueOps = redisTemplate.opsForValue();
                // setIfAbsent with a TTL takes the lock in one command, and the TTL frees the lock
                // if it is never released.
                Boolean working = valueOps.setIfAbsent(
                        redisKey
                        , threadName
                        , Duration.ofMillis(errorMaxDelayMillis));
                Object holder = null;
                // If the set fails but get finds no value, the key expired or was deleted between
                // the two commands, so the set is retried. The loop ends either holding the lock
                // or knowing the holder's name.
                while (!working && (holder = valueOps.get(redisKey)) == null) {
                    working = valueOps.setIfAbsent(
                            redisKey
                            , threadName
                            , Duration.ofMillis(errorMaxDelayMillis));
                }
                // workerName is not used; the current thread's name is what gets stored.
                return working ? Optional.empty()
                        : Optional.of(holder.toString());
            }

            @Override
            public void releaseLock(String key) {
                String redisKey = keyGenerator.create(key);
                redisTemplate.opsForList();
                // Deleting the key releases the lock whoever holds it.
                redisTemplate.delete(redisKey);
            }
        };
    }

    private static PrepareAtomCacheExecutor createRedisPrepareCacheExecute(RedisTemplate redisTemplate
            , RedisKeyGenerator keyGenerator) {
        // Only the main counter operations are written here; the swap-store methods the flow calls
        // are inherited from PrepareAtomCacheExecutor.
        return new PrepareAtomCacheExecutor() {
            @Override
            public int writeIncrement(String key, int increment) {
                String redisKey = keyGenerator.create(key);
                // RedisAtomicInteger starts a missing key at 0, and addAndGet is one atomic
                // increment in Redis, so concurrent writers do not lose updates.
                RedisAtomicInteger counter = new RedisAtomicInteger(redisKey, redisTemplate.getConnectionFactory());
                return counter.addAndGet(increment);
            }

            @Override
            public int querySurplus(String key) {
                String redisKey = keyGenerator.create(key);
                RedisAtomicInteger counter = new RedisAtomicInteger(redisKey, redisTemplate.getConnectionFactory());
                return counter.get();
            }

            @Override
            public int cutSurplus(String key) {
                String redisKey = keyGenerator.create(key);
                RedisAtomicInteger counter = new RedisAtomicInteger(redisKey, redisTemplate.getConnectionFactory());
                // getAndSet(0) reads and resets in one atomic step, so an increment landing
                // between a read and a reset cannot be lost.
                return counter.getAndSet(0);
            }
        };
    }

}
