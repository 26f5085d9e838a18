/*
 * Pairs a date with a name that describes it relative to a reference moment, as computed by a
 * RelativeDateAliasScheme. Both countRelatives methods build these through create, one per date
 * and scheme.
 */
package com.braletor.framework.util.date.bean;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 一个日期相对于某个时刻的别称, 如 "3天前"
 */
public class RelativeDate {

    private Date date;

    private String relativeName;

    private RelativeDate(Date date, String relativeName) {
        this.date = date;
        this.relativeName = relativeName;
    }

    private static RelativeDate create(RelativeDateAliasScheme scheme, Date now, Date date) {
        // The scheme receives the date first and now second.
        return new RelativeDate(date, scheme.countRelativeName(date, now));
    }

    /**
     * 每个日期按同一个方案计算相对于 now 的别称
     */
    public static List<RelativeDate> countRelatives(RelativeDateAliasScheme scheme, Date now, Stream<Date> dates) {
        // The output keeps the stream's order, and this call consumes the stream.
        return dates.map(date -> create(scheme, now, date)).collect(Collectors.toList());
    }

    /**
     * 每个日期一个 map, 按给出的各个方案计算相对于 now 的别称
     */
    public static List<Map<RelativeDateAliasScheme, RelativeDate>> countRelatives(Date now, Stream<Date> dates,
                                                                                  RelativeDateAliasScheme... schemes) {
        return dates.map(date -> {
            // LinkedHashMap keeps the schemes in the given order. A repeated scheme keeps one
            // entry, holding the last result.
            Map<RelativeDateAliasScheme, RelativeDate> relatives = new LinkedHashMap<>();
            Stream.of(schemes).forEach(scheme -> relatives.put(scheme, create(scheme, now, date)));
            return relatives;
        }).collect(Collectors.toList());
    }

    public Date getDate() {
        return date;
    }

    public String getRelativeName() {
        return relativeName;
    }
}
