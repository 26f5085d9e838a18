/*
 * Supplies the host, port, password, database index and connect timeout for the cache's Redis
 * connection.
 */
package com.braletor.framework.util.cache.annotation.springboot2;

/**
 * 缓存使用的redis连接配置
 */
public interface RedisConnectConfig {
    String getHost();

    int getPort();

    String getPassword();

    int getDatabase();

    /**
     * @return 连接超时毫秒数
     */
    int getTimeout();
}
