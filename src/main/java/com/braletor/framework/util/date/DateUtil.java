/*
 * Static date helpers that truncate a Date to the start of an hour, day, week, month, season or
 * year, step between such boundaries, and render dates and sections as text. getCleanedDateUnit is
 * the core: createFence, createTimeSection, isDateUnitPoint and the round-up and offset variants
 * all truncate through it and then move with addTimeUnit. Weeks are found by setWeek in absolute
 * milliseconds from a fixed Monday anchor. The other units and all formatting go through
 * commons-lang DateUtils and DateFormatUtils in the JVM default time zone. The relative-date
 * methods hand the current time and a fixed alias scheme to RelativeDate.
 */
package com.braletor.framework.util.date;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.asserts.Require;
import com.braletor.framework.util.date.bean.RelativeDate;
import com.braletor.framework.util.date.bean.RelativeDateAliasScheme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Holds no state beyond the week anchor; every method is static.
 */
public class DateUtil  {

    /**
     * 周的基准点: UTC+8 时区 1980-03-10 (周一) 00:00:00
     */
    private static final long oneWeekFirst = 321465600000L;

    /**
     * Truncates begin to its unit, then adds one unit at a time, emitting a section for each
     * boundary up to and including end. For day, begin on the 3rd at 15:00 and end on the 5th at
     * 00:00 yields sections for the 3rd, 4th and 5th. If the truncated begin is already after end,
     * the list is empty.
     */
    public static List<TimeSection> createFence(TimeSectionType timeUnit, Date begin, Date end) {
        Date minDate = getCleanedDateUnit(timeUnit, begin);
        Date oneFence = new Date(minDate.getTime());
        List<TimeSection> TimeSectionDtos = new ArrayList<>();
        // oneFence is rebound to a new Date each step rather than mutated, so the points of
        // sections already added stay as they were.
        for (; oneFence.compareTo(end) <= 0; oneFence = addTimeUnit(timeUnit, oneFence, 1)) {
            TimeSection TimeSectionDto = new TimeSection(timeUnit, oneFence);
            TimeSectionDtos.add(TimeSectionDto);
        }
        return TimeSectionDtos;
    }

    /**
     * True when date already lies exactly on a boundary of the unit. For day, 00:00:00.000 passes
     * and 00:00:00.001 does not, since truncation would move it back one millisecond.
     */
    public static boolean isDateUnitPoint(TimeSectionType timeSectionType, Date date) {
        AssertUtil.assertMethodRequire(date, "date");
        AssertUtil.assertMethodRequire(timeSectionType, "timeSectionType");
        Date newDate = getCleanedDateUnit(timeSectionType, date);
        return newDate.getTime() == date.getTime();
    }


    /**
     * Rounds up to a boundary: it truncates, and if that moved the time backwards it adds one
     * unit. For day, 10:30 on the 3rd becomes the 4th at 00:00, while the 3rd at 00:00 is returned
     * as is.
     */
    public static Date getCleanedTauchDateUnit(TimeSectionType timeSectionType, Date oldDate) {
        Date newDate = getCleanedDateUnit(timeSectionType, oldDate);
        if (newDate.compareTo(oldDate) < 0) {
            newDate = addTimeUnit(timeSectionType, newDate, 1);
        }
        return newDate;
    }

    /**
     * 计算该时间点距当天零点的毫秒数
     */
    public static long getOverflowTime(TimeSectionType timeSectionType, Date point) {
        // timeSectionType is only checked for null; the subtraction always uses the day boundary,
        // so 01:30 local time gives 5,400,000.
        AssertUtil.assertMethodRequire(point, "point");
        AssertUtil.assertMethodRequire(timeSectionType, "timeSectionType");
        return point.getTime() - getCleanedDateUnit(TimeSectionType.day, point).getTime();
    }

    /**
     * Truncates first and then moves offset whole units, so day with offset -1 at 10:30 on the 3rd
     * yields the 2nd at 00:00.
     */
    public static Date getCleanedDateUnit(TimeSectionType timeSectionType, Date oldDate, int offset) {
        Date cleanedDate = getCleanedDateUnit(timeSectionType, oldDate);
        return addTimeUnit(timeSectionType, cleanedDate, offset);
    }

    public static Date getCleanedDateUnit(TimeSectionType timeSectionType, Date oldDate) {
        AssertUtil.assertMethodRequire(timeSectionType, "timeSectionType");
        AssertUtil.assertMethodRequire(oldDate, "oldDate");
        Date cleanedDate = oldDate;
        // Minutes, seconds and milliseconds are cleared for every unit, so hour needs nothing
        // further. Each DateUtils setter returns a new Date, leaving oldDate unchanged.
        cleanedDate = DateUtils.setMilliseconds(cleanedDate, 0);
        cleanedDate = DateUtils.setSeconds(cleanedDate, 0);
        cleanedDate = DateUtils.setMinutes(cleanedDate, 0);
        // year, season and month have no break: each falls into the next case, so a year also gets
        // the season, month and day clearing below it, ending with the hour reset.
        switch (timeSectionType) {
            case all:
                // all ignores the date entirely and maps to the epoch.
                cleanedDate = new Date(0);
                break;
            case week:
                // The hour is still set here, but setWeek removes the whole remainder of the week,
                // so the result is Monday 00:00 at UTC+8 whatever the JVM time zone.
                cleanedDate = setWeek(cleanedDate, 0);
                break;
            case year:
                cleanedDate = DateUtils.setMonths(cleanedDate, 0);
            case season:
                // Worked example: 2023-08-17 14:00 gives month index 7 and season 2, so month 6,
                // and the result is 2023-07-01 00:00. For year, the month is already 0, so this
                // step yields season 0 and changes nothing.
                int seasonMonth = seasonIndex(cleanedDate) * 3;
                // The day is set to 1 before the month changes, so a day such as the 31st never
                // meets a shorter target month.
                cleanedDate = DateUtils.setDays(cleanedDate, 1);
                cleanedDate = DateUtils.setMonths(cleanedDate, seasonMonth);
            case month:
                cleanedDate = DateUtils.setDays(cleanedDate, 1);
            case day:
                cleanedDate = DateUtils.setHours(cleanedDate, 0);
                break;
            case hour:
                break;
            default:
                throw new BadReqException(Status.BadReq.illParam, "日期%s无效必须在%s中选"
                        , timeSectionType, "[hour,day,week,month,year]");
        }
        return cleanedDate;
    }


    /**
     * Subtracts the milliseconds elapsed since the start of the week, counted in whole weeks from
     * oneWeekFirst, then adds weekIndex days. weekIndex 0 gives Monday 00:00 and 2 gives Wednesday
     * 00:00, both at UTC+8. Indices outside 0 to 6 are rejected before any arithmetic.
     */
    public static Date setWeek(Date date, int weekIndex) {
        AssertUtil.assertNoBadReq(weekIndex, Require.between, "日期必须介于[%s,%s)"
                , 0, 7);
        // A fixed 86,400,000 ms; daylight saving plays no part because the arithmetic is on epoch
        // time.
        final long day = 24 * 60 * 60 * 1000;
        long time = date.getTime();
        long clear = (time - oneWeekFirst) % (day * 7);
        time -= clear;
        time += (day * weekIndex);
        date = new Date(time);
        return date;
    }

    /**
     * Calendar arithmetic in the default time zone, so adding a month to January 31 gives the last
     * day of February. A season is three months. all is not handled here and throws a bad-request
     * error.
     */
    public static Date addTimeUnit(TimeSectionType timeSectionType, Date oldDate, int amount) {
        Date newDate = null;
        switch (timeSectionType) {
            case week:
                newDate = DateUtils.addWeeks(oldDate, amount);
                break;
            case year:
                newDate = DateUtils.addYears(oldDate, amount);
                break;
            case season:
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
            default:
                throw new BadReqException(Status.BadReq.illParam, "日期%s无效必须在%s中选"
                        , timeSectionType, "[hour,day,week,month,season,year]");
        }
        return newDate;
    }

    public static Date currentFullPoint(int seconds) {
        return dateFullPoint(new Date(), seconds);
    }


    /**
     * Floors to a multiple of seconds counted from the epoch, so 300 gives the last five-minute
     * mark. The multiples align to UTC, so 86400 gives UTC midnight, not local midnight. seconds
     * must be positive: zero divides by zero, and seconds * 1000 is int arithmetic that overflows
     * above 2,147,483.
     */
    public static Date dateFullPoint(Date date, int seconds) {
        AssertUtil.assertMethodRequire(date, "date");
        long currentTime = date.getTime();
        return new Date(currentTime - currentTime % (seconds * 1000));
    }

    public static TimeSection currentTimeSection(TimeSectionType timeSectionType) {
        return createTimeSection(new Date(), timeSectionType);
    }

    /**
     * The section point is the truncated date, so any time on 2023-08-17 with day gives a section
     * at 2023-08-17 00:00.
     */
    public static TimeSection createTimeSection(Date date, TimeSectionType timeSectionType) {
        Date sectionPoint = getCleanedDateUnit(timeSectionType, date);
        return new TimeSection(timeSectionType, sectionPoint);
    }


    /**
     * These formatters use the JVM default time zone and locale.
     */
    public static String toSimpleDateTime(Date date) {
        return DateFormatUtils.format(date, "MM-dd HH:mm");
    }

    public static String toMilSecondsString(Date date) {
        return DateFormatUtils.format(date, "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String toSecondsString(Date date) {
        return DateFormatUtils.format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String toSecondsNumeric(Date date) {
        return DateFormatUtils.format(date, "yyyyMMddHHmmss");
    }


    public static String toMilSecondsNumeric(Date date) {
        return DateFormatUtils.format(date, "yyyyMMddHHmmssSSS");
    }


    public static String toDateString(DateStringFormat dsf) {
        return toDateString(dsf, new Date());
    }

    /**
     * dsf supplies two patterns: the date pattern is applied first, then its result fills the %s
     * of the String.format pattern.
     */
    public static String toDateString(DateStringFormat dsf, Date date) {
        dsf.getDatePattern();
        String dateString = DateFormatUtils.format(date, dsf.getDatePattern());
        String string = String.format(dsf.getStringPattern(), dateString);
        return string;
    }


    /**
     * 按时间段类型将日期转换成简写, 如 month 转换成 yyyy-MM
     *
     * @param date 日期
     * @param type 时间段类型
     * @return 简写字符串
     */

    public static String toDateSectionEnglishShort(Date date, TimeSectionType type) {
        // The date is truncated to the unit before formatting, so only the unit's own fields vary.
        TimeSection scetion = createTimeSection(date, type);
        return toDateSectionEnglishShort(scetion);
    }

    /**
     * Only year, month, day and hour have a pattern; week, season and all fail the support
     * assertion. The day and hour patterns carry no year.
     */
    public static String toDateSectionEnglishShort(TimeSection timeSection) {
        AssertUtil.assertMethodRequire(timeSection, "timeSection");
        timeSection.validate();
        Map<TimeSectionType, String> sectionFormat = new HashMap<>();
        sectionFormat.put(TimeSectionType.year, "yyyy");
        sectionFormat.put(TimeSectionType.month, "yyyy-MM");
        sectionFormat.put(TimeSectionType.day, "MM-dd");
        sectionFormat.put(TimeSectionType.hour, "MM-dd HH");
        String format = sectionFormat.get(timeSection.getTimeUnit());
        AssertUtil.assertSupport(format != null, "不支持%s类型的时间简写", timeSection.getTimeUnit());
        return DateFormatUtils.format(timeSection.getSectionPoint(), format);
    }


    /**
     * Each element is mapped to its date by showDate. The pair keeps that untruncated date
     * alongside the short text of its section.
     */
    public static <T> List<DateShortString> toDateSectionEnglishShort
            (Collection<T> list, Function<T, Date> showDate, TimeSectionType timeUnit) {
        return list.stream()
                .map(showDate)
                .map(date -> new DateShortString(date, DateUtil.toDateSectionEnglishShort(date, timeUnit)))
                .collect(Collectors.toList());
    }

    /**
     * Same mapping as above, but each date is rendered by toDateSectionChinaDateShort.
     */
    public static <T> List<DateShortString> toDateSectionChinaDateShort
            (Collection<T> list, Function<T, Date> showDate) {
        return list.stream()
                .map(showDate)
                .map(date -> new DateShortString(date, DateUtil.toDateSectionChinaDateShort(date)))
                .collect(Collectors.toList());
    }

    public static String toDateSectionChinaDateShort(Date date) {
        return DateFormatUtils.format(date, "yyyy年MM月dd日");
    }


    /**
     * 返回日期是当年的第几周, 第1周时带上年份
     */
    public static String simpleWeekDateRetainKeyPoint(Date date, TimeSectionType minType) {
        // minType is only checked for null. WEEK_OF_YEAR counts weeks starting on Monday, with the
        // first-week minimum left to the default locale. For week 1 the year is read from the date
        // a week later, so a week 1 that begins in late December carries the coming year:
        // 2024-12-30 gives 2025年第1周.
        AssertUtil.assertMethodRequire(minType, "minType");
        AssertUtil.assertMethodRequire(date, "date");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int index = calendar.get(Calendar.WEEK_OF_YEAR);
        Date weekDate = addTimeUnit(TimeSectionType.week, date, 1);
        String year = index == 1 ? DateFormatUtils.format(weekDate, "yyyy年") : "";
        return String.format("%s第%s周", year, index);
    }

    /**
     * 从minType开始向上拼接日期片段
     * 当前片段为起始点(如01日)时才继续拼接更大的片段
     */
    public static String simpleDateRetainKeyPoint(Date date, TimeSectionType minType) {
        AssertUtil.assertMethodRequire(minType, "minType");
        AssertUtil.assertMethodRequire(date, "date");

        // week bypasses the map and uses the week-of-year label.
        if (minType.equals(TimeSectionType.week)) {
            return simpleWeekDateRetainKeyPoint(date, minType);
        } else if (minType.equals(TimeSectionType.season)) {
            return "TODO";
        } else {
            // Insertion order hour, day, month, year is the order the loop climbs. Each entry maps
            // one format pattern to the text that pattern shows at that unit's start.
            Map<TimeSectionType, Map<String, String>> timeTypeRange = new LinkedHashMap<>();
            BiFunction<String, String, Map<String, String>> ss = (k, v) -> {
                Map<String, String> m = new HashMap<>();
                m.put(k, v);
                return m;
            };
            timeTypeRange.put(TimeSectionType.hour, ss.apply("HH时", "00时"));
            timeTypeRange.put(TimeSectionType.day, ss.apply("dd日", "01日"));
            timeTypeRange.put(TimeSectionType.month, ss.apply("MM月", "01月"));
            timeTypeRange.put(TimeSectionType.year, ss.apply("yyyy年", "3000年"));
            // Only the four units in the map are accepted; all is rejected here.
            AssertUtil.assertSupport(timeTypeRange.containsKey(minType)
                    , "minType:[%s]必须在%s内", minType, timeTypeRange.keySet());
            // Drops every unit smaller than minType, so iteration begins at minType; for month,
            // hour and day are removed.
            Iterator<Map.Entry<TimeSectionType, Map<String, String>>> rit = timeTypeRange.entrySet().iterator();
            while (rit.hasNext()) {
                Map.Entry<TimeSectionType, Map<String, String>> timeType = rit.next();
                if (timeType.getKey().equals(minType)) {
                    break;
                }
                rit.remove();
            }

            Function<TimeSectionType, Map<String, String>> typeToPair = type -> timeTypeRange.get(type);
            Function<Map<String, String>, String> pairToPattern = pair -> pair.entrySet().stream().findFirst().get().getKey();
            Function<Map<String, String>, String> pairToPoint = pair -> pair.entrySet().stream().findFirst().get().getValue();
            Function<String, String> patternToResult = p -> DateFormatUtils.format(date, p);

            String result = "";
            String preResult = typeToPair.andThen(pairToPattern)
                    .andThen(patternToResult).apply(minType);
            String prePoint = typeToPair.andThen(pairToPoint).apply(minType);

            Iterator<Map.Entry<TimeSectionType, Map<String, String>>> it = timeTypeRange.entrySet().iterator();
            // Each pass formats one unit and prepends it, and the update continues only if that
            // text equals the unit's start value. For hour at 2023-05-01 00:20, 00时 and 01日 match
            // but 05月 does not, giving 05月01日00时; at 14:20 it gives just 14时. requireMore starts
            // true, so minType is always included.
            for (boolean requireMore = true; it.hasNext() && requireMore; requireMore = prePoint.equals(preResult)) {
                Map.Entry<TimeSectionType, Map<String, String>> entry = it.next();
                preResult = typeToPair.andThen(pairToPattern)
                        .andThen(patternToResult).apply(entry.getKey());
                prePoint = typeToPair.andThen(pairToPoint).apply(entry.getKey());
                result = preResult + result;
            }
            return result;
        }
    }


    /**
     * Zero-based quarter in the default time zone: January to March give 0, and August (month 7)
     * gives 2.
     */
    public static int seasonIndex(Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        int monthIndex = calendar.get(java.util.Calendar.MONTH);
        int seasonMonth = monthIndex / 3;
        return seasonMonth;
    }


    /**
     * Indexes the four labels with the 0 to 3 value from seasonIndex.
     */
    public static String indexSeasonNameQsort(Date date) {
        String[] seasonNames = {"Q1春季", "Q2夏季", "Q3秋季", "Q4冬季"};
        int seasonIndex = seasonIndex(date);
        return seasonNames[seasonIndex];
    }

    /**
     * Abbreviated day name from pattern E, in the default locale and time zone.
     */
    public static String indexDayOfWeekSimpleName(Date date) {
        String englishName = DateFormatUtils.format(date, "E");
        return englishName;
    }

    /**
     * Week number from pattern w, so its week rules follow the default locale, unlike
     * simpleWeekDateRetainKeyPoint, which forces Monday as the first day.
     */
    public static int indexWeekOfYear(Date date) {
        String weekIndexName = DateFormatUtils.format(date, "w");
        return Integer.parseInt(weekIndexName);
    }

    public static int indexDayOfMonth(Date date) {
        String dayIndexName = DateFormatUtils.format(date, "d");
        return Integer.parseInt(dayIndexName);
    }


    /**
     * Finds the Monday of a neighbouring week and divides its day of month by 7. Before the 15th
     * it looks a week ahead; from the 15th on it looks a week back and adds 2. In May 2023, whose
     * 1st is a Monday, the 10th looks ahead to Monday the 15th and returns 2. The 20th looks back
     * to Monday the 8th and returns 1 + 2 = 3.
     */
    public static int indexWeekOfMonth(Date date) {
        date = new Date(date.getTime());
        if (indexDayOfMonth(date) < 15) {
            Date nextWeek = addTimeUnit(TimeSectionType.week, date, 1);
            int nextWeekDayIndex = indexDayOfMonth(setWeek(nextWeek, 0));
            return nextWeekDayIndex / 7;
        } else {
            Date nextWeek = addTimeUnit(TimeSectionType.week, date, -1);
            int nextWeekDayIndex = indexDayOfMonth(setWeek(nextWeek, 0));
            return nextWeekDayIndex / 7 + 2;
        }
    }


    /**
     * 相对于当前时间的相对日期
     */
    public static List<RelativeDate> relativeNow1(Stream<Date> actualDates) {
        // All three overloads measure against the current time with alias scheme nowScheme1; this
        // one passes the stream on as given.
        return RelativeDate.countRelatives(RelativeDateAliasScheme.nowScheme1, new Date(), actualDates);
    }

    public static List<RelativeDate> relativeNow1(List<Date> actualDates) {
        return RelativeDate.countRelatives(RelativeDateAliasScheme.nowScheme1, new Date(), actualDates.stream());
    }

    /**
     * Each element is mapped to its date by dateGetter before counting.
     */
    public static <D> List<RelativeDate> relativeNow1(List<D> actualDates, Function<D, Date> dateGetter) {
        return RelativeDate.countRelatives(RelativeDateAliasScheme.nowScheme1, new Date()
                , actualDates.stream().map(dateGetter));
    }




}
