/*
 * Lets a method parameter supply its own sync key name through showSyncKey.
 */
package com.braletor.framework.util.colony;

/**
 * 同步方法的参数实现本接口以提供同步键名称
 */
public interface SyncMethodKeyParam {

    String showSyncKey();
}
