/*
 * Pairs the base statistics with the time range they were collected over, forming one point of a
 * line. It supplies the offset comparator used for sorting, and it checks the range's unit and
 * offset by delegating to TimeRegionRange.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.report.statistics.amount.TimeRegionRange;
import com.braletor.framework.util.report.statistics.amount.TimeRegionUnit;

import java.util.Comparator;
import java.util.Date;
import java.util.function.Function;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 时间区间统计
 * 就是在一个区间内的，基础统计
 */

public class RegionUnitSummation extends AbstractSummationAmount {

    private TimeRegionRange range;

    public static Comparator<RegionUnitSummation> rangeOffsetUpperSorter() {
        // Orders earliest offset first; a null range or offset makes the comparison throw, so
        // countAccumulates validates ranges before its sort.
        return Comparator.comparing((Function<RegionUnitSummation, Date>)
                statistics ->  statistics.range.getOffset());
    }

    public static RegionUnitSummation createEmpty(TimeRegionRange range) {
        RegionUnitSummation instance = new RegionUnitSummation();
        // Count and sum start at 0 and max and min stay null, so the point passes
        // validateStatisticsComplete and adds nothing when merged.
        instance.initEmpty();
        instance.range = range;
        return instance;
    }

    public TimeRegionRange getRange() {
        return range;
    }

    public RegionUnitSummation setRange(TimeRegionRange range) {
        this.range = range;
        return this;
    }

    public <E extends CustomException> void validateMatchUnit(
            TimeRegionUnit unit, CustomExceptionSupplier<E> exceptionSupplier) {
        exceptionSupplier.applyAssert(matchUnit(unit),
                "当前unit与入参unit:[%s]不符", unit);
    }

    public <E extends CustomException> void validateRangeOffsetRightPoint(CustomExceptionSupplier<E> exceptionSupplier) {
        // The null check must come first, because the delegation dereferences range.
        exceptionSupplier.applyAssert(this.range != null, "range不能为空");
        this.range.validateOffsetRightPoint(exceptionSupplier);
    }

    /**
     * 查看子区间是否在超级区间内
     *
     * @param superScope
     * @return
     */
    public boolean matchSuperScope(TimeRegionRange superScope) {
        AssertUtil.assertMethodRequire(superScope, "superScope");
        // Only superScope is asserted; range must already be non-null.
        return this.range.matchSuperScope(superScope);
    }

    /**
     * 查看unit是否match当前区间
     *
     * @param unit
     * @return
     */
    public boolean matchUnit(TimeRegionUnit unit) {
        return this.range.matchUnit(unit);
    }


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
