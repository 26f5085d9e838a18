package com.braletor.framework.util.increment;

/**
 * 自增ID的生成者
 */
public interface IncrementGenerator {

    //获取没有被占用的id,并将id占用
    long nextIncrement(String bizKey, int step);

    //重设一个id
    void resetIncrement(String bizKey, long newValue);
}
