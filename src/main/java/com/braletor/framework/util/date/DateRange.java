/*
 * Holds a time interval and derives its length and a copy capped at an upper date.
 */
package com.braletor.framework.util.date;

import java.util.Date;

/**
 * 时间区间 [minDate, maxDate)
 */
public class DateRange {

    private Date minDate;

    private Date maxDate;

    public static DateRange create(Date minDate, Date maxDate) {
        DateRange range = new DateRange();
        range.minDate = minDate;
        range.maxDate = maxDate;
        return range;
    }

    public Date getMinDate() {
        return minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    /**
     * 区间有时间长度, 即 minDate 早于 maxDate
     */
    public boolean haveTimeScope() {
        // False when the two dates are equal, since the interval is then empty.
        return minDate.before(maxDate);
    }

    /**
     * 区间的毫秒数
     */
    public long showTimeScopeMilliseconds() {
        // Negative when maxDate is before minDate.
        return maxDate.getTime() - minDate.getTime();
    }

    /**
     * 上限不超过 upperDate 的区间
     */
    public DateRange limitUpperDate(Date upperDate) {
        // For [10,20), an upperDate of 15 gives [10,15), and an upperDate of 25 leaves [10,20). A
        // new range is returned in both cases.
        return upperDate.before(maxDate) ? create(minDate, upperDate) : create(minDate, maxDate);
    }

    @Override
    public String toString() {
        return String.format("[%s,%s)", minDate.getTime(), maxDate.getTime());
    }
}
