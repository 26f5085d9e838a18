package com.braletor.framework.util.bean;

/**
 * 有权重的类
 */
public interface WeightBean {

    /**
     * @return 返回权重
     */
    double showWeight();
}
