/*
 * Runs one caller-supplied query per batch of natural time regions, for each unit from hour up to
 * year. For each unit, both bounds are snapped to that unit's fences and the regions between them
 * are listed. The list is cut into batches of at most 1000, and each non-empty batch becomes one
 * DateRange passed with the unit to the query executor. Executor failures go through the caller's
 * handler, which decides whether to rethrow or carry on.
 */
package com.braletor.framework.util.report.statistics;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * 统计工具
 *
 */
public interface Statistics extends ForkQueryable {
    String showStatisticsFeatureKey();


    /**
     * 热点区间算法
     *
     * @param dataStatisticsOffsetDate 统计开始时间
     * @param limitDate                查询数据至多到哪个时间
     * @param queryExecutor            查询的时候实际用的查询方法
     * @param exceptionHandle          查询异常的处理 返回非空时抛出该异常 不能返回 null
     */
    static void hotWholeNativeRegion(Date dataStatisticsOffsetDate, Date limitDate
            , BiConsumer<TimeRegionUnit, DateRange> queryExecutor
            , Function<RuntimeException, Optional<RuntimeException>> exceptionHandle) {

        final int maxRegion = 1000;//每批最多 1000 个自然区间

        // Units are processed strictly in this order, each to completion before the next, so an
        // exception rethrown for one unit stops every later unit.
        Stream.of(TimeRegionUnit.hour, TimeRegionUnit.day, TimeRegionUnit.week, TimeRegionUnit.month, TimeRegionUnit.season,
                TimeRegionUnit.year).forEach(timeUnit -> {
            // Both ends go through the same fence snapping, so each region produced lines up with
            // a fence boundary of this unit.
            Date dateRangeOffset = timeUnit.nearLazyFenceRangeDate(dataStatisticsOffsetDate);//延迟的数据和 其所属范围的界限一致
            Date dateRangeLimit = timeUnit.nearLazyFenceRangeDate(limitDate);//这样先截断取满 然后再加上首尾不满
            //两个刻度作为界限
            List<TimeRegionRange> nativeRegionFences = timeUnit.regionFences(dateRangeOffset, dateRangeLimit);

            List<List<TimeRegionRange>> querySteps = new ArrayList<>();
            //分批查询 每批最多 maxRegion 个区间
            while (nativeRegionFences.size() > maxRegion) {
                // subList is a view, so it is copied before clear(); the clear then removes the
                // batch from nativeRegionFences and shrinks the loop. Example: 2500 regions give
                // batches of 1000 and 1000, leaving 500.
                List<TimeRegionRange> oneStepRegions = nativeRegionFences.subList(0, maxRegion);/*去除之前批次的查询*/
                querySteps.add(new ArrayList<>(oneStepRegions));
                oneStepRegions.clear();
            }

            // The remainder is added even when it is empty, which happens only when no regions
            // were found; the filter below drops it.
            querySteps.add(nativeRegionFences);

            querySteps.stream().filter(regions -> !regions.isEmpty())//去掉可能的0数据
                    .map(regions -> {
                        LinkedList<TimeRegionRange> linked = new LinkedList<>(regions);
                        // The range runs from the first region's offset to the last region's
                        // offset of the batch.
                        return DateRange.create(linked.getFirst().getOffset(), linked.getLast().getOffset());
                    })//计算真正的日期区间
                    .forEach(dateRange -> {
                        try {
                            queryExecutor.accept(timeUnit, dateRange);
                        } catch (RuntimeException e) {
                            // An empty Optional swallows the error and moves on to the next batch;
                            // a present one is rethrown, ending all remaining batches and units.
                            Optional<RuntimeException> exceptionOptional = exceptionHandle.apply(e);
                            AssertUtil.assertNotFatalBug(exceptionOptional != null, "不管什么情况 exceptionHandle 不能返回 null");
                            exceptionOptional.ifPresent(exception -> {
                                throw exception;
                            });
                        }
                    });
        });
    }
}
