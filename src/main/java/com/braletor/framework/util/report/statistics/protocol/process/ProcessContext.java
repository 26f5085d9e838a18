package com.braletor.framework.util.report.statistics.protocol.process;

/**
 * 一次统计调用的上下文, 统计过程中的所有查询都推入同一个 {@link ForkQueryProcess}
 */
public interface ProcessContext {

    ForkQueryProcess getProcess();
}
