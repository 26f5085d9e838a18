package com.braletor.framework.util.store.bean;

/**
 * 对象是可复制的
 */
public interface Copyable<O> {
    /**
     * 复制对象
     * @return
     */
    O copy();

}
