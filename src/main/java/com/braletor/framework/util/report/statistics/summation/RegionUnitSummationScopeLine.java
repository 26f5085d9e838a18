/*
 * One chart line: the summations of one scope period at a region unit, their running totals, and
 * the scope's time coordinates. create stores the list, builds the scope item and coordinates, and
 * leaves accumulates null. structureAdjust or countAccumulates must therefore run before
 * accumulates are read. Accumulation uses scopeUnit as the view unit and regionUnit as the
 * accumulation unit.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.util.report.statistics.amount.TimeRegionRange;
import com.braletor.framework.util.report.statistics.amount.TimeRegionScopeItem;
import com.braletor.framework.util.report.statistics.amount.TimeRegionUnit;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 封装的区间线，有多个RegionUnitSummation
 */
public class RegionUnitSummationScopeLine {
    /**
     * 区间颗粒度
     */
    private TimeRegionUnit scopeUnit;
    /**
     * 时间颗粒度(unit)，例如30min,1小时
     */
    private TimeRegionUnit regionUnit;
    /**
     * 时间区间长度
     */
    private Integer lineLength;
    /**
     * 区间内子区间
     */
    private List<RegionUnitSummation> summations;
    /**
     * 累加量
     */
    private List<RegionUnitAccumulate> accumulates;
    /**
     * 时间区间
     */
    private TimeRegionScopeItem scopeRegion;
    /**
     * 序列化数据的坐标数组
     */
    private List<String> coordinates;

    public static RegionUnitSummationScopeLine create(
            TimeRegionUnit scopeUnit, TimeRegionUnit regionUnit,
            List<RegionUnitSummation> summations) {
        RegionUnitSummationScopeLine instance = new RegionUnitSummationScopeLine();
        instance.scopeUnit = scopeUnit;
        instance.regionUnit = regionUnit;
        // The list is stored by reference, so structureAdjust later reorders the caller's list in
        // place.
        instance.summations = summations;
        // Reflects the size at creation only; structureAdjust recomputes it.
        instance.lineLength = summations.size();
        instance.scopeRegion = TimeRegionScopeItem.create(scopeUnit, regionUnit);
        instance.coordinates = instance.scopeRegion.createTimeCoordinates();
        return instance;
    }

    /**
     * 如果List<RegionUnitSummation> summations顺序可能不一致
     * 请执行此方法
     *
     * @return
     */
    public RegionUnitSummationScopeLine structureAdjust() {
        // Sorting in place needs a mutable list; an immutable one makes List.sort throw
        // UnsupportedOperationException.
        this.summations.sort(Comparator.comparing(RegionUnitSummation::getRange, TimeRegionRange.offsetUpperSorter()));
        this.lineLength = this.summations.size();
        for (int i = 0; i < lineLength; i++) {
            // Indices run from 0 to lineLength - 1 in sorted order, and each accumulate copies the
            // index of its summation.
            this.summations.get(i).setIndex(i);
        }
        // Failures in the accumulate checks, such as an empty list, duplicate offsets or points in
        // different scope periods, surface as LogicException.
        this.countAccumulates(error -> new LogicException("计算累计量出错:%s", error));
        return this;
    }

    public <E extends CustomException> RegionUnitSummationScopeLine countAccumulates(CustomExceptionSupplier<E> exceptionSupplier) {
        // Replaces any earlier accumulates with a new offset-sorted list; summations itself is not
        // reordered here.
        this.accumulates = RegionUnitAccumulate.countAccumulates(
                this.scopeUnit, this.regionUnit, this.summations, exceptionSupplier);
        return this;
    }


    public TimeRegionUnit getRegionUnit() {
        return regionUnit;
    }

    public RegionUnitSummationScopeLine setRegionUnit(TimeRegionUnit regionUnit) {
        this.regionUnit = regionUnit;
        return this;
    }

    public Integer getLineLength() {
        return lineLength;
    }

    public RegionUnitSummationScopeLine setLineLength(Integer lineLength) {
        this.lineLength = lineLength;
        return this;
    }

    public List<RegionUnitSummation> getSummations() {
        return summations;
    }

    public RegionUnitSummationScopeLine setSummations(List<RegionUnitSummation> summations) {
        this.summations = summations;
        return this;
    }

    public TimeRegionUnit getScopeUnit() {
        return scopeUnit;
    }

    public RegionUnitSummationScopeLine setScopeUnit(TimeRegionUnit scopeUnit) {
        this.scopeUnit = scopeUnit;
        return this;
    }

    public TimeRegionScopeItem getScopeRegion() {
        return scopeRegion;
    }

    public RegionUnitSummationScopeLine setScopeRegion(TimeRegionScopeItem scopeRegion) {
        this.scopeRegion = scopeRegion;
        return this;
    }

    public List<String> getCoordinates() {
        return coordinates;
    }

    public RegionUnitSummationScopeLine setCoordinates(List<String> coordinates) {
        this.coordinates = coordinates;
        return this;
    }

    public List<RegionUnitAccumulate> getAccumulates() {
        return accumulates;
    }

    public RegionUnitSummationScopeLine setAccumulates(List<RegionUnitAccumulate> accumulates) {
        this.accumulates = accumulates;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
