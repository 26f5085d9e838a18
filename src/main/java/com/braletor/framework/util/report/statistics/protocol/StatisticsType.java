package com.braletor.framework.util.report.statistics.protocol;

/**
 * 统计类型
 *
 */
public enum StatisticsType {
    /**
     * Matches the type attribute of the StatisticsDimension annotation.
     */
    ranking/*排名榜单类型*/, summation/*求和类型*/
}
