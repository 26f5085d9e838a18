package com.braletor.framework.util.log.trace;

/**
 * 线程链路的起止点，异步执行器在工作线程中用它开启和结束跟踪
 */
public interface MethodTracePointer {
    /**
     * 在当前线程标记链路起点
     */
    void autoPoint();

    /**
     * 结束当前线程的链路跟踪
     */
    void endTrace();
}
