/*
 * Lists the units a time section can use, from hour up to year.
 */
package com.braletor.framework.util.date;

/**
 * 时间段的单位, all 表示不分段的全部时间
 */
public enum TimeSectionType {
    all,
    hour,
    day,
    week,
    month,
    season,
    year
}
