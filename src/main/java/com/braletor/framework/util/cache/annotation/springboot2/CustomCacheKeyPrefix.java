/*
 * Builds Redis key prefixes of the form namespace:cacheName: for Spring's Redis cache, dropping
 * anything after a '#' in the cache name.
 */
package com.braletor.framework.util.cache.annotation.springboot2;

import com.braletor.framework.util.asserts.AssertUtil;

import org.springframework.data.redis.cache.CacheKeyPrefix;

//自定义cache的key
public class CustomCacheKeyPrefix implements CacheKeyPrefix {
    protected String cacheNamespace;

    public static final String saveSplit = ":";
    public static final String expireSplit = "#";

    public CustomCacheKeyPrefix(String cacheNamespace) {
        AssertUtil.assertNotFatal(cacheNamespace != null, "cacheNamespace前缀没有配置");
        this.cacheNamespace = cacheNamespace;
    }

    /**
     * For example, namespace app and cache name user#60 give app:user:, while a name with no '#'
     * is kept whole.
     */
    @Override
    public String compute(String cacheName) {
        //拆解key 解析出真实cacheName
        cacheName = cacheName.split(expireSplit)[0];
        //这里重组业务需要的key
        return fillKeyPrefix(cacheName);
    }

    /**
     * The empty last element leaves a trailing ':' so the cache key follows directly after it.
     */
    public String fillKeyPrefix(String key) {
        AssertUtil.assertNotFatal(cacheNamespace != null, "cacheNamespace前缀没有配置");
        return String.join(saveSplit, cacheNamespace.toString(), key, "");
    }

}
