/*
 * Single-method contract that turns a commodity base code into a key string.
 */
package com.braletor.framework.util.cache.prepare.merge.data;

@FunctionalInterface
public interface RedisKeyGenerator {
    String create(String commodityBaseCode);
}
