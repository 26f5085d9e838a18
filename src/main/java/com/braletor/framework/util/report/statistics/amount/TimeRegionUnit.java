/*
 * Enumerates the reporting time granularities from minute up to all time. Each constant carries a
 * display title, the next finer unit it is built from, and the finer units that may roll up into
 * it. nearFenceRangeDate truncates a date down to the start of its unit period, and addTimeUnit
 * steps a date by whole units. regionFences combines the two to list every unit-sized range whose
 * start falls in a half-open window. canAccumulateTo guards findElementRegionFences, so finer
 * ranges are only split out of a coarser unit that lists them.
 */
package com.braletor.framework.util.report.statistics.amount;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.type.EnumTypeShower;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 时间区族划分
 *
 */
public enum TimeRegionUnit implements EnumTypeShower<TimeRegionUnit> {

    /**
     * The last argument lists every finer unit that may roll up into the constant. No constant
     * lists itself, and week appears in no list, so nothing accumulates into a week.
     */
    minute("分钟", Optional.empty(), array()),
    hour("小时", Optional.of(minute), array(minute)),
    day("自然日", Optional.of(hour), array(minute, hour)),
    week("自然周", Optional.of(day), array(minute, hour, day)),
    month("自然月", Optional.of(day), array(minute, hour, day)),
    season("自然季", Optional.of(month), array(minute, hour, day, month)),
    year("自然年", Optional.of(season), array(minute, hour, day, month, season)),
    all("有史以来", Optional.of(year), array(minute, hour, day, month, season, year)),
    ;

    private String title;
    /**
     * The single next finer unit. It is empty only for minute, and both week and month are
     * composed of days.
     */
    private Optional<TimeRegionUnit> composeElement;
    /**
     * Checked by canAccumulateTo on the coarser side, so the list belongs to the unit being
     * accumulated into.
     */
    private TimeRegionUnit[] accumulateElements;

    @Override
    public void fillFieldToMap(Map map) {
        map.put("title", title);
        map.put("composeElement", composeElement);
        map.put("accumulateElements", accumulateElements);
    }


    /**
     * Varargs helper that lets the constants pass their lists inline; with no arguments it yields
     * the empty array that minute uses.
     */
    public static <T> T[] array(T... array) {
        return array;
    }


    TimeRegionUnit(String title, Optional<TimeRegionUnit> composeElementOptional, TimeRegionUnit[] accumulateElements) {
        this.title = title;
        this.composeElement = composeElementOptional;
        this.accumulateElements = accumulateElements;
    }

    public Optional<TimeRegionUnit> getComposeElement() {
        return composeElement;
    }

    /**
     * 先校验一定可以归入
     *
     * @param superUnit
     * @return
     */
    public TimeRegionUnit validateCanAccumulateTo(TimeRegionUnit superUnit) {
        // Returns this on success so the check can be chained before using the unit.
        AssertUtil.assertNormal(canAccumulateTo(superUnit), () -> new ServerException("TimeRegionUnit:[%s]不能被组成:[%s]", this, superUnit));
        return this;
    }

    /**
     * 此TimeRegionUnit 可以被SuperUnit 组成吗?
     *
     * @param superUnit
     * @return
     */
    public boolean canAccumulateTo(TimeRegionUnit superUnit) {
        AssertUtil.assertMethodRequire(superUnit, "superUnit");
        // Membership test against the coarser unit's list, so day.canAccumulateTo(month) is true,
        // week.canAccumulateTo(month) is false, and no unit accumulates to itself.
        return Stream.of(superUnit.accumulateElements).anyMatch(this::equals);
    }


    public String getTitle() {
        return title;
    }

    public TimeRegionUnit[] getAccumulateElements() {
        return accumulateElements;
    }


    public TimeRegionRange nearFenceRange(Date pointLimit) {
        return TimeRegionRange.create(this, nearFenceRangeDate(pointLimit));
    }

    /**
     * 这个坐标点是区间切线吗?
     *
     * @param point
     * @return
     */
    public boolean matchOffsetPoint(Date point) {
        // Truncation changes the date unless it already sits on a boundary, so hour matches
        // 10:00:00.000 but not 10:00:00.001.
        return this.nearFenceRangeDate(point).equals(point);
    }

    /**
     * 最近的范围边界日期 区间 边界日期 相同值
     *
     * @param pointLimit 某个日期
     * @return 这个日期的 区间 边界日期:注意 区间 边界日期 可能小于等于 pointLimit
     */
    public Date nearFenceRangeDate(Date pointLimit) {
        AssertUtil.assertMethodRequire(pointLimit, "pointLimit");
        // Works on a copy, so the caller's date is never modified.
        Date cleanedDate = new Date(pointLimit.getTime());
        // Seconds and milliseconds are cleared for every unit, while minutes are kept only by
        // minute.
        cleanedDate = DateUtils.setMilliseconds(cleanedDate, 0);
        cleanedDate = DateUtils.setSeconds(cleanedDate, 0);
        if (!equalType(minute)) {
            cleanedDate = DateUtils.setMinutes(cleanedDate, 0);
        }
        // Cases from year down to day fall through, so each coarser unit also applies every finer
        // truncation below it. For example, month turns 2019-05-17 13:42:10.500 into 2019-05-01
        // 00:00:00.000 by clearing minutes, setting the day to 1 and clearing the hour.
        switch (this) {
            case all:
                // all ignores the input and always yields the epoch instant, new Date(0).
                cleanedDate = new Date(0);
                break;
            case week:
                cleanedDate = DateUtil.setWeek(cleanedDate, 0);
                break;
            case year:
                cleanedDate = DateUtils.setMonths(cleanedDate, 0);
            case season:
                int seasonMonth = DateUtil.seasonIndex(cleanedDate) * 3;
                // The day is set to 1 before the month changes, so a day such as the 31st never
                // lands in a shorter month.
                cleanedDate = DateUtils.setDays(cleanedDate, 1);
                cleanedDate = DateUtils.setMonths(cleanedDate, seasonMonth);
            case month:
                cleanedDate = DateUtils.setDays(cleanedDate, 1);
            case day:
                cleanedDate = DateUtils.setHours(cleanedDate, 0);
            case hour:
            case minute:
                break;
            default:
                throw new ServerException(Status.Server.programConfigJava, "日期单元类型:[%s]无效必须处理", this);
        }
        return cleanedDate;
    }

    /**
     * 切可以用来增加区间得到 区间边界
     *
     * @param oldDate
     * @param amount
     * @return
     */
    public Date addTimeUnit(Date oldDate, int amount) {
        return addTimeUnit(this, oldDate, amount);
    }

    /**
     * 切可以用来增加区间得到 区间边界
     *
     * @param timeUnit
     * @param oldDate
     * @param amount
     * @return
     */
    public static Date addTimeUnit(TimeRegionUnit timeUnit, Date oldDate, int amount) {
        Date newDate = null;
        switch (timeUnit) {
            case all:
                // all has no fixed length, so stepping by it is refused rather than approximated.
                throw new ServerException(Status.Server.programConfigJava, "不支支持all的添加单元动作");
            case week:
                newDate = DateUtils.addWeeks(oldDate, amount);
                break;
            case year:
                newDate = DateUtils.addYears(oldDate, amount);
                break;
            case season:
                // A season is stepped as three months, and negative amounts move backwards.
                newDate = DateUtils.addMonths(oldDate, amount * 3);
                break;
            case month:
                newDate = DateUtils.addMonths(oldDate, amount);
                break;
            case day:
                newDate = DateUtils.addDays(oldDate, amount);
                break;
            case hour:
                newDate = DateUtils.addHours(oldDate, amount);
                break;
            case minute:
                newDate = DateUtils.addMinutes(oldDate, amount);
                break;
            default:
                throw new ServerException(Status.Server.programConfigJavaFramework, "类型为:[%s]的enum没有处理需要立即修改程序", timeUnit);
        }

        return newDate;
    }


    /**
     * 找随意小的表
     *
     * @param oneElementRange
     * @return
     */
    public List<TimeRegionRange> findElementRegionFences(TimeRegionRange oneElementRange) {
        TimeRegionUnit elementUnit = oneElementRange.getUnit();
        // Fails with a ServerException unless the element unit is listed among this unit's
        // accumulate elements.
        elementUnit.validateCanAccumulateTo(this);
        TimeRegionRange superRange = nearFenceRange(oneElementRange.getOffset());
        // The element unit splits the enclosing coarser range, from its offset up to its mapped
        // end date, into fences.
        return (oneElementRange.getUnit().regionFences(superRange.getOffset(), superRange.mapperToDate()));
    }

    /**
     * 区间1 跟 区间2 中间包含的所有区间 左闭右开
     *
     * @param fromDate
     * @param toDate
     * @return
     */
    public List<TimeRegionRange> regionFences(Date fromDate, Date toDate) {
        List<TimeRegionRange> fences = new ArrayList<>();
        Date pointDate = this.nearFenceRangeDate(fromDate);
        TimeRegionRange pointFence = TimeRegionRange.create(this, pointDate);
        // The do-while always adds the fence at or before fromDate, even when the window is empty.
        do {
            fences.add(pointFence);
            pointFence = pointFence.nextRegionRange();
        }
        while (pointFence.getOffset().before(toDate));
        // Keeps only fences starting in [fromDate, toDate). When day fences advance a day at a
        // time, from 05-01 12:00 to 05-03 00:00 builds 05-01 and 05-02, then drops 05-01, which
        // starts before fromDate. If fromDate is not before toDate, the result is empty.
        return fences.stream()
                .filter(fence -> !fence.getOffset().before(fromDate))
                .filter(fence -> fence.getOffset().before(toDate))
                .collect(Collectors.toList());
    }

}
