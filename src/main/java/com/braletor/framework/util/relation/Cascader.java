package com.braletor.framework.util.relation;

/**
 * 级联
 */
public interface Cascader<T> {

    /**
     * 显示上级key
     */
    String showSuperNodeKey(T node);

    /**
     * 显示自己的key
     */
    String showNodeKey(T node);

    /**
     * 给父亲节点增加一个子节点
     */
    void addSubNodes(T superNode, T subNode);
}
