package com.braletor.example;

import com.braletor.framework.util.cache.annotation.springboot2.AbstractRedisCacheSupport;
import com.braletor.framework.util.cache.annotation.springboot2.RedisConnectConfig;

import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

/**
 * Spring Cache on Redis through the framework's cache support: keys are
 * "&lt;braletor.cache.namespace&gt;:&lt;cache name&gt;:&lt;key&gt;", and a cache named "name#60" keeps its entries 60 s
 * (10 s without a suffix). The connection comes from the spring.data.redis.* settings.
 */
@Configuration
@EnableCaching
public class RedisCacheConfig extends AbstractRedisCacheSupport {

    public RedisCacheConfig(Environment env) {
        super(new RedisConnectConfig() {
            public String getHost() {
                return env.getProperty("spring.data.redis.host", "127.0.0.1");
            }

            public int getPort() {
                return env.getProperty("spring.data.redis.port", Integer.class, 6379);
            }

            public String getPassword() {
                return env.getProperty("spring.data.redis.password");
            }

            public int getDatabase() {
                return env.getProperty("spring.data.redis.database", Integer.class, 0);
            }

            public int getTimeout() {
                return env.getProperty("braletor.cache.redis-timeout-millis", Integer.class, 2000);
            }
        }, env.getProperty("braletor.cache.namespace", "braletor"));
    }

    /**
     * The cache's connection factory as a bean, so that Spring starts and stops it; Spring Boot's RedisTemplate
     * uses it as well.
     */
    @Bean
    public JedisConnectionFactory cacheJedisConnectionFactory() {
        return showJedisConnectionFactory();
    }
}
