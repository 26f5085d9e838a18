/*
 * Describes a time section by its unit and starting point. The constructor accepts nulls, so
 * validate must be called to require both.
 */
package com.braletor.framework.util.date;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;

/**
 * 一个时间段: 单位和该单位下的起点
 */
public class TimeSection {

    private TimeSectionType timeUnit;

    private Date sectionPoint;

    public TimeSection(TimeSectionType timeUnit, Date sectionPoint) {
        this.timeUnit = timeUnit;
        this.sectionPoint = sectionPoint;
    }

    /**
     * 单位和起点都必须有
     */
    public void validate() {
        AssertUtil.assertMethodRequire(timeUnit, "timeUnit");
        AssertUtil.assertMethodRequire(sectionPoint, "sectionPoint");
    }

    public TimeSectionType getTimeUnit() {
        return timeUnit;
    }

    public Date getSectionPoint() {
        return sectionPoint;
    }

    @Override
    public String toString() {
        // The point is printed as epoch milliseconds, and a null point prints as null, so toString
        // works before validate.
        return String.format("TimeSection(%s,%s)", timeUnit, sectionPoint == null ? null : sectionPoint.getTime());
    }
}
