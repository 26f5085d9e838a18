package com.braletor.framework.util.report.statistics.protocol;

/**
 * The flags tell which side of the ratio is present, so implementations can tell a missing value
 * from a zero.
 */
public interface DivideDenominatorNumeratorSummation<A> extends OneStatisticsResult {
    /**
     * 例如 denominator 是扣量的点击量 numerator是扣量的发送量
     * 例如 amount 是 denominator 扣量的点击量 other是扣量的发送量
     */
    void mapperAmountDivideByOther(long amount, boolean hasDenominator, boolean hasNumerator, A other);
}
