package com.braletor.framework.util.relation;

/**
 * 关联者
 */
public interface Relateder<T> {

    // 默认替身关系
    public static final int DEFAULT_DEPUTY_RELATION = -1;

    // 默认无关系
    public static final int DEFAULT_NULL_RELATION = 0;

    /**
     * 元素之间关系
     *  - o1 < o2 小于元素返回 e.g. -1
     *  - o1 = o2 等于元素返回 e.g. 0
     *  - o1 > o2 大于元素返回 e.g. 1
     *
     *
     * @return see constant above
     */
    int showRelation(T o1, T o2);

}
