/*
 * Contract for a statistics result that carries optional metadata and a fork query process. The
 * default methods build and merge the metadata only through showResultMeta and fillResultMeta, so
 * implementers need just those accessors.
 */
package com.braletor.framework.util.report.statistics.protocol;

import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;

import java.util.Date;
import java.util.Optional;

/**
 * 一个统计结果: 带元数据和查询过程
 */
public interface OneStatisticsResult {

    Optional<StatisticsResultMeta> showResultMeta();

    void fillResultMeta(StatisticsResultMeta meta);

    /**
     * 清理不需要输出的冗余字段
     */
    void clearRedundancyFields();

    Optional<ForkQueryProcess> showQueryProcess();

    void fillQueryProcess(ForkQueryProcess process);

    /**
     * 标记结果统计到 statisticsLimitDate 为止
     */
    default void markResultMeta(Date statisticsLimitDate) {
        // Creates a fresh meta each time, replacing the existing one rather than editing its date.
        fillResultMeta(new StatisticsResultMeta(statisticsLimitDate));
    }

    /**
     * 合并另一个结果的元数据: 合并后的结果只统计到两者中较早的上限时间
     */
    default void mergeOtherResultMeta(OneStatisticsResult other) {
        // Nothing happens when the other side has no meta or no limit date. If this side lacks
        // either, the other's date is adopted. With this limit on day 10 and the other on day 5,
        // the result becomes day 5. With the other on day 12, this keeps day 10, and an equal date
        // also leaves it unchanged.
        other.showResultMeta().map(StatisticsResultMeta::getStatisticsLimitDate).ifPresent(otherLimit -> {
            Optional<Date> limit = showResultMeta().map(StatisticsResultMeta::getStatisticsLimitDate);
            if (!limit.isPresent() || otherLimit.before(limit.get())) {
                markResultMeta(otherLimit);
            }
        });
    }
}
