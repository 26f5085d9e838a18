/*
 * Runtime-retained method annotation carrying a lock key name, whether the lock is released when
 * the method ends, and a lock delay.
 */
package com.braletor.framework.util.colony;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要加同步锁的方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SyncLockMethod {

    String lockKey();//锁键名称

    boolean endRelease();//方法结束时释放锁

    int lockDelay();//锁延迟
}
