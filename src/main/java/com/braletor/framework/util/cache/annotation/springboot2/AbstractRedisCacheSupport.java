/*
 * Configures Spring's annotation-driven caching on Redis through Jedis. It either builds a
 * connection factory from host settings or takes one ready-made, then derives a default cache
 * configuration whose keys carry the namespace prefix. Spring calls cacheManager to get a
 * CustomRedisCacheManager built from that factory, prefix and configuration. It calls errorHandler
 * to decide what happens when a cache read fails. afterInit must run before cacheManager because
 * it sets the fields cacheManager reads.
 */
package com.braletor.framework.util.cache.annotation.springboot2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.braletor.framework.util.log.MiniLogLevel;

import java.time.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CachingConfigurerSupport;
import org.springframework.cache.interceptor.CacheErrorHandler;
import org.springframework.cache.interceptor.SimpleCacheErrorHandler;
import org.springframework.data.redis.cache.CacheKeyPrefix;
import org.springframework.data.redis.cache.RedisCacheConfiguration;
import org.springframework.data.redis.cache.RedisCacheManager;
import org.springframework.data.redis.cache.RedisCacheWriter;
import org.springframework.data.redis.connection.RedisPassword;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisClientConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.RedisSerializationContext;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * <pre>
 * 定制化 缓存配置
 * </pre>
 *
 */
public class AbstractRedisCacheSupport extends CachingConfigurerSupport {
    Logger logger = LogManager.getLogger(AbstractRedisCacheSupport.class);
    protected JedisConnectionFactory jedisConnectionFactory;
    protected RedisCacheConfiguration defaultRedisCacheConfiguration;
    protected String cacheNamespace;

    public AbstractRedisCacheSupport(RedisConnectConfig redisConnectConfig, String cacheNamespace) {
        this(createJedisConnectionFactory(redisConnectConfig.getHost(),
                        redisConnectConfig.getPort(),
                        redisConnectConfig.getPassword(),
                        redisConnectConfig.getDatabase(),
                        redisConnectConfig.getTimeout()),
                cacheNamespace);
    }

    /**
     * Leaves every field null, so a subclass using this constructor must call afterInit before
     * Spring asks for the cache manager.
     */
    protected AbstractRedisCacheSupport() {
    }

    public AbstractRedisCacheSupport(JedisConnectionFactory jedisConnectionFactory, String cacheNamespace) {
        afterInit(jedisConnectionFactory, cacheNamespace);
    }

    public void afterInit(JedisConnectionFactory jedisConnectionFactory, String cacheNamespace) {
        this.jedisConnectionFactory = jedisConnectionFactory;
        this.cacheNamespace = cacheNamespace;
        // createKeyPrefix is an overridable hook, so a subclass's prefix rule reaches both this
        // default configuration and the manager built in cacheManager.
        defaultRedisCacheConfiguration = createBaseCacheConfiguration(createKeyPrefix(this.cacheNamespace));
    }

    public static RedisCacheConfiguration createBaseCacheConfiguration(
            CacheKeyPrefix keyPrefix) {
        // Values are stored as JSON with every field visible regardless of modifiers. Default
        // typing for non-final types writes class names into the JSON, so cached objects read back
        // as their own types rather than as maps.
        Jackson2JsonRedisSerializer<Object> jackson2JsonRedisSerializer = new Jackson2JsonRedisSerializer<>(Object.class);
        ObjectMapper om = new ObjectMapper();
        om.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
        om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        jackson2JsonRedisSerializer.setObjectMapper(om);
        RedisSerializationContext.SerializationPair<Object> pair =
                RedisSerializationContext.SerializationPair.fromSerializer(jackson2JsonRedisSerializer);
        // Keys are written as plain strings behind keyPrefix's computed prefix, and values go
        // through the JSON pair. Under this default, entries expire 10 seconds after being
        // written.
        RedisCacheConfiguration config = RedisCacheConfiguration
                .defaultCacheConfig()
                .computePrefixWith(keyPrefix)
                .entryTtl(Duration.ofSeconds(10))
                .serializeValuesWith(pair)
                .serializeKeysWith(
                        RedisSerializationContext.SerializationPair.fromSerializer(new StringRedisSerializer())
                );
        return config;
    }

    public static JedisConnectionFactory createJedisConnectionFactory(String host, int port,
                                                                      String password, int database, int timeout) {
        RedisStandaloneConfiguration redisStandaloneConfiguration
                = new RedisStandaloneConfiguration(host, port);
        redisStandaloneConfiguration.setDatabase(database);
        // RedisPassword.of treats a null or empty password as no password.
        redisStandaloneConfiguration.setPassword(RedisPassword.of(password));
        // timeout is in milliseconds and sets only the connect timeout; for example, 2000 gives a
        // two-second limit to open a connection.
        JedisClientConfiguration jedisClientConfiguration = JedisClientConfiguration
                .builder()
                .connectTimeout(Duration.ofMillis(timeout)).build();

        return new JedisConnectionFactory(redisStandaloneConfiguration, jedisClientConfiguration);
    }


    @Override
    public CacheManager cacheManager() {
        CustomCacheKeyPrefix keyPrefix = createKeyPrefix(cacheNamespace);
        // The non-locking writer sends cache commands straight to Redis without a lock key around
        // operations.
        RedisCacheWriter redisCacheWriter = RedisCacheWriter.nonLockingRedisCacheWriter(jedisConnectionFactory);
        RedisCacheConfiguration defaultCacheConfig = this.defaultRedisCacheConfiguration;
        RedisCacheManager.RedisCacheManagerBuilder.fromConnectionFactory(jedisConnectionFactory)
                .cacheDefaults(defaultCacheConfig).build().afterPropertiesSet();
        //自定义cache管理器
        RedisCacheManager cacheManager = new CustomRedisCacheManager(
                keyPrefix
                , jedisConnectionFactory
                , redisCacheWriter
                , defaultCacheConfig
        );
        // A new manager, with a new prefix object from createKeyPrefix, is built on each call.
        return cacheManager;
    }

    @Override
    public CacheErrorHandler errorHandler() {
        // Only read failures are overridden: the key is evicted and the method returns normally,
        // so Spring treats the read as a miss and runs the cached method. Put, evict and clear
        // errors keep SimpleCacheErrorHandler's behaviour of rethrowing.
        return new SimpleCacheErrorHandler() {
            @Override
            public void handleCacheGetError(RuntimeException exception, Cache cache, Object key) {
                logger.error("取缓存[{}]时出错", key, exception);
                cache.evict(key);
                logger.log(MiniLogLevel.getKeyBizLog(),
                        "忽略错误 并操作删除缓存:[{}]", key);
            }
        };
    }

    /**
     * Gives subclasses the factory set at construction or in afterInit.
     */
    protected JedisConnectionFactory showJedisConnectionFactory() {
        return jedisConnectionFactory;
    }

    /**
     * Subclasses may override this to change how cache keys are prefixed.
     */
    protected CustomCacheKeyPrefix createKeyPrefix(String cacheNamespace) {
        return new CustomCacheKeyPrefix(cacheNamespace);
    }

}
