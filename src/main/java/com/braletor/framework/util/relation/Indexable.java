package com.braletor.framework.util.relation;

/**
 * 可排序的
 */
public interface Indexable<T extends Comparable<T>> {

    /**
     * 索引号
     */
    T index();

}
