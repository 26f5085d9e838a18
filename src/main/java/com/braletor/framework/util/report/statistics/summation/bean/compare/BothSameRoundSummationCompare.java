/*
 * Bundles one main summation amount with a required round amount and an optional same amount, each
 * compared against main. The create factory is the only place the fields are set. It builds each
 * BiStatisticsCompare from main's count and sum against the other amount's, so the comparisons
 * match the amounts stored beside them. When no same amount is given, both same and sameCompare
 * stay null.
 */
package com.braletor.framework.util.report.statistics.summation.bean.compare;

import com.braletor.framework.util.report.statistics.compare.BiStatisticsCompare;
import com.braletor.framework.util.report.statistics.protocol.AbstractOneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 同环比: main 对比 环比区间(round, 前n个同单位区间) 和 同比区间(same, 上级周期内同一位置, 可缺失)
 */
public class BothSameRoundSummationCompare extends AbstractOneStatisticsResult {

    private NativeRegionSummationElementAmount main;
    private NativeRegionSummationElementAmount round;
    private BiStatisticsCompare roundCompare;
    /**
     * 没有同比单位时为空
     */
    private NativeRegionSummationElementAmount same;
    private BiStatisticsCompare sameCompare;

    public static BothSameRoundSummationCompare create(NativeRegionSummationElementAmount main,
                                                       NativeRegionSummationElementAmount round,
                                                       Optional<NativeRegionSummationElementAmount> sameOptional) {
        BothSameRoundSummationCompare instance = new BothSameRoundSummationCompare();
        instance.main = main;
        instance.round = round;
        // roundCompare is always computed, so main and round must both be non-null here.
        instance.roundCompare = compare(main, round);
        instance.same = sameOptional.orElse(null);
        // The compare only runs when the Optional holds a value; an empty Optional leaves
        // sameCompare null, in step with same.
        instance.sameCompare = sameOptional.map(same -> compare(main, same)).orElse(null);
        return instance;
    }

    /**
     * Argument order decides the direction: main's count and sum go first and the other's second,
     * so the result reads main against other.
     */
    private static BiStatisticsCompare compare(NativeRegionSummationElementAmount main, NativeRegionSummationElementAmount other) {
        return BiStatisticsCompare.createCountSumInstance(main.getCount(), other.getCount(), main.getSum(), other.getSum());
    }

    @Override
    public void clearRedundancyFields() {
        // The null filter is what lets this run when same was absent.
        Stream.of(main, round, same).filter(one -> one != null).forEach(OneStatisticsResult::clearRedundancyFields);
    }

    public NativeRegionSummationElementAmount getMain() {
        return main;
    }

    public NativeRegionSummationElementAmount getRound() {
        return round;
    }

    public BiStatisticsCompare getRoundCompare() {
        return roundCompare;
    }

    public NativeRegionSummationElementAmount getSame() {
        return same;
    }

    public BiStatisticsCompare getSameCompare() {
        return sameCompare;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
