package com.braletor.framework.util.report.statistics;

/**
 * 标记: 统计实现可以通过 {@link com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess}
 * 分叉查询
 */
public interface ForkQueryable {
}
