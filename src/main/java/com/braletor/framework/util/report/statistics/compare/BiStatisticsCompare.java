/*
 * Pairs a current count and sum with other values and stores their differences and relative
 * changes. All of these are computed once by createCountSumInstance, since the class exposes
 * getters only.
 */
package com.braletor.framework.util.report.statistics.compare;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 两个统计量的对比结果: 当前值(左) 对比 被比较值(右)
 * increase = 当前 - 被比较, increaseRate = increase / 被比较 (被比较值为空或0时没有比率)
 */
public class BiStatisticsCompare {

    /**
     * Each pair below is value, other value, difference and rate. The derived pair is fixed at
     * creation and not recomputed if inputs change.
     */
    private Long count;
    private Long otherCount;
    private Long countIncrease;
    private Double countIncreaseRate;

    private Long sum;
    private Long otherSum;
    private Long sumIncrease;
    private Double sumIncreaseRate;

    public static BiStatisticsCompare createCountSumInstance(Long count, Long otherCount, Long sum, Long otherSum) {
        BiStatisticsCompare instance = new BiStatisticsCompare();
        instance.count = count;
        instance.otherCount = otherCount;
        instance.countIncrease = increase(count, otherCount);
        instance.countIncreaseRate = increaseRate(count, otherCount);
        instance.sum = sum;
        instance.otherSum = otherSum;
        instance.sumIncrease = increase(sum, otherSum);
        instance.sumIncreaseRate = increaseRate(sum, otherSum);
        return instance;
    }

    /**
     * Null if either side is null. The long subtraction wraps silently on overflow.
     */
    private static Long increase(Long value, Long other) {
        return (value == null || other == null) ? null : value - other;
    }

    private static Double increaseRate(Long value, Long other) {
        // Multiplying by 1.0 makes the division floating point. Value 120 against 100 gives 20 /
        // 100 = 0.2, and 80 against 100 gives -0.2. A zero or null other value yields null rather
        // than Infinity or NaN.
        return (value == null || other == null || other == 0L) ? null : 1.0 * (value - other) / other;
    }

    public Long getCount() {
        return count;
    }

    public Long getOtherCount() {
        return otherCount;
    }

    public Long getCountIncrease() {
        return countIncrease;
    }

    public Double getCountIncreaseRate() {
        return countIncreaseRate;
    }

    public Long getSum() {
        return sum;
    }

    public Long getOtherSum() {
        return otherSum;
    }

    public Long getSumIncrease() {
        return sumIncrease;
    }

    public Double getSumIncreaseRate() {
        return sumIncreaseRate;
    }

    @Override
    public String toString() {
        // Prints every field, including the derived differences and rates.
        return ToStringBuilder.reflectionToString(this);
    }
}
