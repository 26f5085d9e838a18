/*
 * Defines four settings levels, each holding a fixed integer sort value from 10 to 40.
 */
package com.braletor.framework.model.type;

/**
 * 应用设置的数据层级，每个层级带有一个排序值
 */
public enum ApplySettingLevelType {
    user(10),site(20),paas(30),code(40);

    private int useSorter;

    private ApplySettingLevelType(int useSorter){
        this.useSorter=useSorter;
    }
    /**
     * Returns the value passed to the constructor; nothing else assigns it.
     */
    public int useSorter(){
        return useSorter;
    }
}
