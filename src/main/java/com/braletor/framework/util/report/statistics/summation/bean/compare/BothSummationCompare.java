/*
 * Pairs one summation amount with another and stores the comparison of the first against the
 * second. createSummationInstance computes that comparison once from their counts and sums. The
 * getters return the stored result, which is not recomputed afterwards.
 */
package com.braletor.framework.util.report.statistics.summation.bean.compare;

import com.braletor.framework.util.report.statistics.compare.BiStatisticsCompare;
import com.braletor.framework.util.report.statistics.protocol.AbstractOneStatisticsResult;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 一个自然区间的求和 与 另一个(偏移后)区间的求和 对比
 */
public class BothSummationCompare extends AbstractOneStatisticsResult {

    private NativeRegionSummationElementAmount main;
    private NativeRegionSummationElementAmount compare;
    /**
     * main 对比 compare
     */
    private BiStatisticsCompare compareResult;

    public static BothSummationCompare createSummationInstance(NativeRegionSummationElementAmount main,
                                                               NativeRegionSummationElementAmount compare) {
        BothSummationCompare instance = new BothSummationCompare();
        instance.main = main;
        instance.compare = compare;
        // Both amounts must be non-null, since their counts and sums are read here; main's values
        // go first, so the result reads main against compare.
        instance.compareResult = BiStatisticsCompare.createCountSumInstance(main.getCount(), compare.getCount(),
                main.getSum(), compare.getSum());
        return instance;
    }

    @Override
    public void clearRedundancyFields() {
        // Neither amount is null-checked here; the factory has already read both, so a null passed
        // to it fails there first.
        main.clearRedundancyFields();
        compare.clearRedundancyFields();
    }

    public NativeRegionSummationElementAmount getMain() {
        return main;
    }

    public NativeRegionSummationElementAmount getCompare() {
        return compare;
    }

    public BiStatisticsCompare getCompareResult() {
        return compareResult;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
