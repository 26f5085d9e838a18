/*
 * Checks date helpers against local times parsed by at. The tests cover flooring a date to a unit,
 * the start of the next unit, adding units, building fences and titles in Chinese formats. They
 * also cover relative labels from a millisecond offset, serial codes that count up within a day,
 * and millisecond JSON.
 */
package com.braletor.framework.util;

import com.braletor.framework.util.date.DateScopeItems;
import com.braletor.framework.util.date.DateStringFormatInc;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.date.TimeSectionType;
import com.braletor.framework.util.date.bean.RelativeDateAliasScheme;
import com.braletor.framework.util.date.json.MilliSecondDateSerializer;
import com.google.gson.GsonBuilder;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

/** Dates (DateUtil, DateScopeItems, RelativeDateAliasScheme, DateStringFormatInc, MilliSecondDateSerializer). */
class DateJobTest {

    /**
     * Parses in the default time zone. Each expected value and each input goes through this same
     * parse, so the comparisons do not depend on the zone.
     */
    static Date at(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    @Test
    void floorStepFenceAndTitles() throws Exception {
        Date d = at("2024-03-15 10:20");
        assertEquals(at("2024-03-01 00:00"), DateUtil.getCleanedDateUnit(TimeSectionType.month, d));
        // A date in month 3 floors by season to the first day of month 1, the start of its
        // quarter. That is also why its season name below is Q1.
        assertEquals(at("2024-01-01 00:00"), DateUtil.getCleanedDateUnit(TimeSectionType.season, d));
        assertEquals(at("2024-01-01 00:00"), DateUtil.getCleanedDateUnit(TimeSectionType.year, d));
        // getCleanedTauchDateUnit returns the start of the following day, not the start of the
        // same day.
        assertEquals(at("2024-03-16 00:00"), DateUtil.getCleanedTauchDateUnit(TimeSectionType.day, d));
        assertEquals(at("2024-04-15 10:20"), DateUtil.addTimeUnit(TimeSectionType.month, d, 1));
        // From d to midnight two days later the fence holds 3 entries.
        assertEquals(3, DateUtil.createFence(TimeSectionType.day, d, at("2024-03-17 00:00")).size());
        assertEquals("2020年01月01日", DateUtil.simpleDateRetainKeyPoint(at("2020-01-01 08:00"), TimeSectionType.day));
        assertEquals("15日", DateUtil.simpleDateRetainKeyPoint(d, TimeSectionType.day));
        assertEquals("2024-03", DateUtil.toDateSectionEnglishShort(d, TimeSectionType.month));
        assertEquals("Q1春季", DateUtil.indexSeasonNameQsort(d));
        assertEquals("03月15日", DateScopeItems.dayOfYear.countSimpleItemTitle(d));
        assertEquals(DateScopeItems.dayOfYear, DateScopeItems.matchPair(TimeSectionType.year, TimeSectionType.day));
    }

    @Test
    void relativeLabels() {
        // Offsets are in milliseconds. Positive offsets are labelled 后 (later) and negative ones 前
        // (earlier).
        long s = 1000, min = 60 * s, day = 24 * 60 * min;
        RelativeDateAliasScheme scheme = RelativeDateAliasScheme.nowScheme1;
        // Three days plus a minute gives 3天后. 90 minutes stays in minutes but 5 hours switches to
        // hours. 21 days gives 3 weeks and 95 days gives 3 months. One second gives 刚刚 while ten
        // seconds gives 10秒钟后.
        assertEquals("3天后", scheme.countRelativeName(3 * day + min));
        assertEquals("90分钟前", scheme.countRelativeName(-90 * min));
        assertEquals("5小时前", scheme.countRelativeName(-5 * 60 * min));
        assertEquals("3星期后", scheme.countRelativeName(21 * day + min));
        assertEquals("3月后", scheme.countRelativeName(95 * day));
        assertEquals("10秒钟后", scheme.countRelativeName(10 * s));
        assertEquals("刚刚", scheme.countRelativeName(s));
        Date now = new Date();
        // relativeNow1 measures from the current time, so an instant 3 days and one minute back
        // reads 3天前.
        assertEquals("3天前", DateUtil.relativeNow1(java.util.List.of(new Date(now.getTime() - 3 * day - min))).get(0).getRelativeName());
    }

    @Test
    void codesAndJson() {
        // The %s takes the current day as yyyyMMdd, and each create call appends a counter that
        // starts at 1 and rises by one.
        DateStringFormatInc inc = new DateStringFormatInc("SN%s", "yyyyMMdd");
        String today = DateFormatUtils.format(new Date(), "yyyyMMdd");
        assertEquals("SN" + today + "1", inc.create());
        assertEquals("SN" + today + "2", inc.create());
        // The serializer writes a Date as its epoch milliseconds, a bare number with no quotes.
        String json = new GsonBuilder().registerTypeAdapter(Date.class, new MilliSecondDateSerializer()).create()
                .toJson(new Date(1700000000123L));
        assertEquals("1700000000123", json);
    }
}
