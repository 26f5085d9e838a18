/*
 * Builds axis labels for child time regions inside a parent range. nativeUnitOutName returns a
 * function that, given a child region's start, computes its zero-based index in the parent and a
 * label. Labels come from default-timezone Calendar fields of the start date, except week labels,
 * which come from the index.
 */
package com.braletor.framework.util.report.statistics.summation.bean;

import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;

import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 子区间在上级区间(趋势线)中的输出名称, 例如 月内的 "15日", 年内的 "3月"
 */
public class NativeRegionTimeOutNames {

    /**
     * Ordered from 周一 at index 0 to 周日 at 6, matching the day-of-week shift in unitName.
     */
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * 在上级区间内的位置 从0开始
     */
    private Integer index;
    /**
     * 横坐标名称
     */
    private String name;

    /**
     * 上级区间 scopeRange 内, 以 childUnit 为单位的子区间起点 到 输出名称
     */
    public static Function<Date, NativeRegionTimeOutNames> nativeUnitOutName(TimeRegionRange scopeRange, TimeRegionUnit childUnit) {
        return offset -> {
            NativeRegionTimeOutNames instance = new NativeRegionTimeOutNames();
            // The index is the size of what childUnit.regionFences returns between the parent's
            // start and this child's start.
            instance.index = childUnit.regionFences(scopeRange.getOffset(), offset).size();
            instance.name = unitName(childUnit, scopeRange.getUnit(), offset, instance.index);
            return instance;
        };
    }

    private static String unitName(TimeRegionUnit childUnit, TimeRegionUnit scopeUnit, Date offset, int index) {
        // Calendar.getInstance uses the JVM default time zone, so the hour and day labels depend
        // on it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(offset);
        switch (childUnit) {
            case minute:
                return String.format("%s分", calendar.get(Calendar.MINUTE));
            case hour:
                return String.format("%s时", calendar.get(Calendar.HOUR_OF_DAY));
            case day:
                if (scopeUnit == TimeRegionUnit.week) {
                    // Calendar numbers Sunday 1 through Saturday 7. Adding 5 and taking mod 7 maps
                    // Monday 2 to 0, Saturday 7 to 5 and Sunday 1 to 6, matching WEEK_DAYS.
                    return WEEK_DAYS[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
                }
                // Outside a week parent, days are labelled by day of month, for example 15日.
                return String.format("%s日", calendar.get(Calendar.DAY_OF_MONTH));
            case week:
                // Week labels use position in the parent, so index 2 gives 第3周.
                return String.format("第%s周", index + 1);
            case month:
                // Calendar months run from 0, so 1 is added: March, stored as 2, prints 3月.
                return String.format("%s月", calendar.get(Calendar.MONTH) + 1);
            case season:
                // One is added to DateUtil.seasonIndex to form the printed number.
                return String.format("第%s季", DateUtil.seasonIndex(offset) + 1);
            default:
                // Any other child unit, including year, falls through to the year label.
                return String.format("%s年", calendar.get(Calendar.YEAR));
        }
    }

    public Integer getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
