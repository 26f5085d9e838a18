/*
 * Mutable holder for the exclusive upper time bound of the data behind a statistics result. The
 * no-argument constructor leaves the date null until setStatisticsLimitDate is called.
 */
package com.braletor.framework.util.report.statistics.protocol;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 统计结果元数据: 结果统计到哪个时间点为止
 */
public class StatisticsResultMeta {

    /**
     * 统计数据的上限时间 (不包含)
     */
    private Date statisticsLimitDate;

    public StatisticsResultMeta() {
    }

    public StatisticsResultMeta(Date statisticsLimitDate) {
        this.statisticsLimitDate = statisticsLimitDate;
    }

    public Date getStatisticsLimitDate() {
        return statisticsLimitDate;
    }

    public void setStatisticsLimitDate(Date statisticsLimitDate) {
        this.statisticsLimitDate = statisticsLimitDate;
    }

    @Override
    public String toString() {
        // Prints the single date field through reflection.
        return ToStringBuilder.reflectionToString(this);
    }
}
