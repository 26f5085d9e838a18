package com.braletor.framework.util.relation;

/**
 * 标记类
 * 流水级别
 */
public interface Flagable<T> {

    /**
     * 显示标记
     */
    String showFlag(T t);

}
