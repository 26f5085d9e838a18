package com.braletor.framework.util.relation;

import java.util.List;

/**
 * 级联结构
 */
public interface Cascadable<N> {

    /**
     * 获取上级的尚机标记
     */
    String showSuperNodeKey();

    /**
     * 显示尚机标记
     */
    String showNodeKey();

    /**
     * 增加一个子节点到当前节点
     */
    void addSonNode(N sonNode);

    /**
     * 显示孩子类
     */
    List<N> showSonNodes();

}
