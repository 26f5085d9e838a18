/*
 * Turns the per-unit summations of one view period into running totals, so each entry covers its
 * own unit and every earlier one. countAccumulates first checks that the unit can accumulate into
 * the view unit, and it validates each summation's unit and range before sorting by offset, so no
 * range is null when the comparator runs. It then rejects duplicate offsets, an empty list and
 * points from different view periods. Finally it folds the sorted list from the front.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.util.bean.ArrayUtil;
import com.braletor.framework.util.report.statistics.amount.TimeRegionRange;
import com.braletor.framework.util.report.statistics.amount.TimeRegionUnit;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 统计时间区间累加量
 * 在给定的范围内（一般是一天/周/月），再给出一个颗粒度（例如：30min，1小时），计算区间累加量
 * 时间区间要保证是连续的
 */

public class RegionUnitAccumulate extends AbstractSummationAmount {
    /**
     * 在该视图内，进行折叠数据
     */
    private TimeRegionRange viewRange;
    /**
     * 累加到的区间（当前区间）
     */
    private TimeRegionRange accumulatePoint;
    /**
     * 累计到当前点，当前单元内，累加了多少次（非常有意义的备注项）
     */
    private Integer accumulateTime;


    /**
     * 对RegionUnitSummation的列表按offset排序后进行累计处理
     * 如果出现以下情况则报错：
     * 1.区间统计数量单位不一致
     * 2.出现offset相同的区间
     * 3.区间不在同一个视图区间内
     *
     * @param summations
     * @return
     */
    public static <E extends CustomException> List<RegionUnitAccumulate> countAccumulates(
            TimeRegionUnit viewRangeUnit, TimeRegionUnit accumulateRegion,
            List<RegionUnitSummation> summations,
            CustomExceptionSupplier<E> exceptionSupplier) {
        //校验是否可以累计
        exceptionSupplier.applyAssert(accumulateRegion.canAccumulateTo(viewRangeUnit),
                "时间单元:[%s]不能累积成时间单元:[%s]", accumulateRegion, viewRangeUnit);
        //普通校验
        summations = summations.stream()
                .peek(statistics -> statistics.validateMatchUnit(accumulateRegion, exceptionSupplier))
                .peek(statistics -> statistics.validateRangeOffsetRightPoint(exceptionSupplier))
                .sorted(RegionUnitSummation.rangeOffsetUpperSorter())
                .collect(Collectors.toList());

        // When two summations with equal offsets are found, the consumer throws, so duplicates
        // never reach the fold.
        ArrayUtil.findAnyBiSameStatusThenConsumer(summations,
                statistics -> statistics.getRange().getOffset(),
                Date::equals,
                (same1, same2) -> {
                    throw exceptionSupplier.supply("出现了两个offset相同的值,offset:[%s],%s,%s",
                            same1.getRange().getOffset(), same1, same2);
                });


        //视图区间校验
        //如果校验的accumulates出现的第一个视图区间不一致，报错
        RegionUnitSummation firstSummation
                = summations.stream().findFirst().orElseThrow(
                () -> exceptionSupplier.supply("summations长度不能为0"));
        // The view range comes from the earliest offset, and every summation, the first included,
        // must map to an equal range.
        TimeRegionRange viewRange = viewRangeUnit.nearFenceRange(firstSummation.getRange().getOffset());
        summations.stream().forEach((summation -> {
            TimeRegionRange eachViewRange = viewRangeUnit.nearFenceRange(summation.getRange().getOffset());
            exceptionSupplier.applyAssert(viewRange.same(eachViewRange),
                    "发现不同viewRange的点,first点:%s,冲突点:%s,first统计:%s,冲突统计:%s",
                    viewRange, eachViewRange, firstSummation, summation);
        }));

        //导入累加量列表，计算累计量
        LinkedList<RegionUnitAccumulate> accumulates = new LinkedList<>();
        summations.stream().forEach(summation -> {
            // The copy carries count, sum, max, min, index and paramsSerialize, but not the range.
            // Example: counts 2, 3, 1 with sums 10, 5, 4 give accumulates with counts 2, 5, 6 and
            // sums 10, 15, 19. From the second summation on, merge validates both amounts, so an
            // incomplete one fails with ServerException, not the supplied type.
            RegionUnitAccumulate accumulate = summation.copyToNewInstance(RegionUnitAccumulate::new);
            // merge returns a new amount, so its totals are copied back. The last entry already
            // holds the total of every earlier summation.
            Optional.ofNullable(accumulates.peekLast()).map(accumulate::merge).ifPresent(total ->
                    accumulate.setCount(total.getCount()).setSum(total.getSum()).setMax(total.getMax()).setMin(total.getMin()));
            // Every accumulate shares this one viewRange object; accumulatePoint is the
            // summation's own range object.
            accumulate.setViewRange(viewRange);
            accumulate.setAccumulatePoint(summation.getRange());
            // The previous maximum plus one equals the entry's 1-based position, so three
            // summations get 1, 2, 3.
            int lastAccumulateTime = accumulates.stream().map(RegionUnitAccumulate::getAccumulateTime)
                    .max(Integer::compareTo).orElse(0);
            accumulate.setAccumulateTime(lastAccumulateTime + 1);
            accumulates.add(accumulate);
        });
        // The list is in ascending offset order, and its last entry holds the totals of all
        // summations.
        return accumulates;
    }

    public TimeRegionRange getViewRange() {
        return viewRange;
    }

    public RegionUnitAccumulate setViewRange(TimeRegionRange viewRange) {
        this.viewRange = viewRange;
        return this;
    }

    public TimeRegionRange getAccumulatePoint() {
        return accumulatePoint;
    }

    public RegionUnitAccumulate setAccumulatePoint(TimeRegionRange accumulatePoint) {
        this.accumulatePoint = accumulatePoint;
        return this;
    }

    public Integer getAccumulateTime() {
        return accumulateTime;
    }

    public RegionUnitAccumulate setAccumulateTime(Integer accumulateTime) {
        this.accumulateTime = accumulateTime;
        return this;
    }
}
