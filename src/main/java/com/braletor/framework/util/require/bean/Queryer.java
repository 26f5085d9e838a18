package com.braletor.framework.util.require.bean;

/**
 * fieldFinder解析对象的数据
 */
public interface Queryer {

    /**
     * 把target的数据解析出来
     *
     * @param target      对象
     * @return 答案
     */
    Object query(Object target);
}
