package com.braletor.framework.util.string;

public class RedisKeyUtil {

    /**
     * 生成redisKey
     * 生成的redisKey 可以通过使用redis管理工具,将冒号":"根据作用域形成树形结构管理
     * @param items
     * @return
     */
    public static String createKey(String... items) {
        // Items are joined with ":", e.g. ("user","1") gives "user:1"; no items give an empty key.
        return String.join(":", items);
    }

}
