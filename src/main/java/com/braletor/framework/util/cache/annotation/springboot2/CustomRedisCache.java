/*
 * Subclass of Spring's RedisCache that adds no behaviour of its own.
 */
package com.braletor.framework.util.cache.annotation.springboot2;

import org.springframework.data.redis.cache.RedisCache;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheWriter;

public class CustomRedisCache extends RedisCache {
    /**
     * RedisCache's constructor is protected, so keeping this one protected lets code in the same
     * package create instances.
     */
    protected CustomRedisCache(String name, RedisCacheWriter cacheWriter, RedisCacheConfiguration cacheConfig) {
        super(name, cacheWriter, cacheConfig);
    }
}
