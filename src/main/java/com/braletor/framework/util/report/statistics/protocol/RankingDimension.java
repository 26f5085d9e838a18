package com.braletor.framework.util.report.statistics.protocol;

/**
 * 统计维度
 *
 */
public interface RankingDimension {

    /**
     * 展示维度
     *
     * @return
     */
    String showDimensionStringKey();
}
