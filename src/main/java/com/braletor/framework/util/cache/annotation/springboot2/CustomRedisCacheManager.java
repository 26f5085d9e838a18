/*
 * Creates each Redis cache with keys prefixed by the given CustomCacheKeyPrefix and an optional
 * expiry read from the cache name. RedisCacheManager calls createRedisCache once per name. The
 * prefix is set first, then the name is split, and the number after the separator, if present,
 * becomes the entry TTL.
 */
package com.braletor.framework.util.cache.annotation.springboot2;

import java.time.Duration;

import org.springframework.data.redis.cache.RedisCache;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.cache.RedisCacheWriter;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

/**
 * 自定义cache管理器：cacheName中#后的数字是该缓存的过期秒数，如"user#60"；key前缀由CustomCacheKeyPrefix生成
 */
public class CustomRedisCacheManager extends RedisCacheManager {
    protected CustomCacheKeyPrefix keyPrefix;
    protected JedisConnectionFactory jedisConnectionFactory;

    public CustomRedisCacheManager(CustomCacheKeyPrefix keyPrefix, JedisConnectionFactory jedisConnectionFactory,
                                   RedisCacheWriter cacheWriter, RedisCacheConfiguration defaultCacheConfiguration) {
        super(cacheWriter, defaultCacheConfiguration);
        this.keyPrefix = keyPrefix;
        this.jedisConnectionFactory = jedisConnectionFactory;
    }

    @Override
    protected RedisCache createRedisCache(String name, RedisCacheConfiguration cacheConfig) {
        // A null config falls back to the manager default, and both paths get the prefix.
        RedisCacheConfiguration config = (cacheConfig == null ? getDefaultCacheConfiguration() : cacheConfig)
                .computePrefixWith(keyPrefix);
        String[] items = name.split(CustomCacheKeyPrefix.expireSplit);
        if (items.length > 1) {
            // For "user#60" this sets 60 seconds. The trim allows spaces, and a part that is not a
            // number makes parseLong throw NumberFormatException.
            config = config.entryTtl(Duration.ofSeconds(Long.parseLong(items[1].trim())));
        }
        return new CustomRedisCache(name, getCacheWriter(), config);
    }
}
