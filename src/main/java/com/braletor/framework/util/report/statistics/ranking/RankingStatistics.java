package com.braletor.framework.util.report.statistics.ranking;

import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.Statistics;
import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.process.ProcessContext;
import com.braletor.framework.util.report.statistics.ranking.bean.RankingElementSummationAmount;
import com.braletor.framework.util.report.statistics.ranking.bean.StatisticsRankingTable;

import java.util.Date;

public interface RankingStatistics<P extends StatisticsSerializeParams, E extends RankingElementSummationAmount<E>>
        extends Statistics {

    /**
     * 给定一个 自然时间范围 进行排序统计
     *
     * @param queryLimitDate 限定查询上限 不会查询到 queryLimitDate 之后的数据
     * @return
     */
    StatisticsRankingTable<E> statisticsNativeDateRanking(ProcessContext context, P params, TimeRegionRange regionRange, int topSize, Date queryLimitDate);

    /**
     * 给定 日期单位 后 在一个 日期范围 内进行排序统计
     *
     * @param context
     * @param params
     * @param regionUnit     统计单位信息
     * @param scopeRange     查询范围
     * @param topSize        最多多少个 内简单截取即可
     * @param queryLimitDate 限定查询上限 不会查询到 queryLimitDate 之后的数据
     * @return
     */
    StatisticsRankingTable<E> statisticsNativeDateArrayRanking(ProcessContext context, P params, TimeRegionUnit regionUnit, DateRange scopeRange, int topSize, Date queryLimitDate);

    /**
     * 自定义统计的时间范围
     *
     * @param context
     * @param params
     * @param dateRange      date
     * @param topSize        top size
     * @param queryLimitDate 限定查询上限 不会查询到 queryLimitDate 之后的数据
     * @return
     */
    StatisticsRankingTable<E> statisticsCustomDateRangeRanking(ProcessContext context, P params, DateRange dateRange, int topSize, Date queryLimitDate);

}
