/*
 * Lists the supported pairs of a grouping scope and an item granularity. Each pair has a
 * description and, where one fits, a date pattern for short titles. A static map keyed by "item in
 * scope" text looks pairs up directly. verifyPair turns a missing pair into a bad-request error,
 * while fromScopeItem scans the constants and throws a server error instead. countSimpleItemTitle
 * labels a point in time for its bucket, using the pattern when one is present and DateUtil
 * helpers otherwise.
 */
package com.braletor.framework.util.date;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.type.EnumTypeShower;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 分组日期 DateScopeItems
 */
public enum DateScopeItems implements EnumTypeShower<DateScopeItems> {
    /**
     * 分组日期
     */
    allOfAll(TimeSectionType.all, TimeSectionType.all, "有史以来", "有史以来"),
    /**
     * Non-ASCII characters in these patterns are copied through literally; a null pattern sends
     * countSimpleItemTitle to its switch.
     */
    yearOfAll(TimeSectionType.all, TimeSectionType.year, "yyyy年", "每年"),
    seasonOfAll(TimeSectionType.all, TimeSectionType.season, null, "每季"),
    monthOfAll(TimeSectionType.all, TimeSectionType.month, "yyyy年MM月", "每月"),
    weekOfAll(TimeSectionType.all, TimeSectionType.week, null, "每周"),
    dayOfAll(TimeSectionType.all, TimeSectionType.day, "yyyy年MM月dd日", "每天"),
    hourOfAll(TimeSectionType.all, TimeSectionType.hour, "yyyy年MM月dd日HH点", "每小时"),
    seasonOfYear(TimeSectionType.year, TimeSectionType.season, null, "年中各个季节"),
    monthOfYear(TimeSectionType.year, TimeSectionType.month, "MM月", "年中各个月"),
    weekOfYear(TimeSectionType.year, TimeSectionType.week, null, "年中各周"),
    dayOfYear(TimeSectionType.year, TimeSectionType.day, "MM月dd日", "年中各天"),
    hourOfYear(TimeSectionType.year, TimeSectionType.hour, "MM月dd日HH点", "年中各个小时"),
    monthOfSeason(TimeSectionType.season, TimeSectionType.month, null, "季中各个月"),
    weekOfSeason(TimeSectionType.season, TimeSectionType.week, null, "季中各周"),
    dayOfSeason(TimeSectionType.season, TimeSectionType.day, null, "季中各天"),
    hourOfSeason(TimeSectionType.season, TimeSectionType.hour, null, "季中各个小时"),
    weekOfMonth(TimeSectionType.month, TimeSectionType.week, null, "月中各周"),
    dayOfMonth(TimeSectionType.month, TimeSectionType.day, "dd号", "月中各天"),
    hourOfMonth(TimeSectionType.month, TimeSectionType.hour, "dd号HH点", "月中各个小时"),
    dayOfWeek(TimeSectionType.week, TimeSectionType.day, null, "周中各天"),
    hourOfWeek(TimeSectionType.week, TimeSectionType.hour, null, "周中各个小时"),
    hourOfDay(TimeSectionType.day, TimeSectionType.hour, "HH点", "天中各个小时");


    private TimeSectionType scope;//分组
    private TimeSectionType item;//分组日期类型
    private String desc;//展示名称
    private String simpleItemTitleFormat;//简短形式格式

    /**
     * The third and fourth arguments arrive as pattern then description, the reverse of the field
     * order above.
     */
    DateScopeItems(TimeSectionType scope, TimeSectionType item, String simpleNameFormat, String desc) {
        this.scope = scope;
        this.item = item;
        this.simpleItemTitleFormat = simpleNameFormat;
        this.desc = desc;
    }

    public TimeSectionType item() {
        return item;
    }

    public TimeSectionType scope() {
        return scope;
    }

    public String desc() {
        return desc;
    }

    public String simpleItemTitleFormat() {
        return simpleItemTitleFormat;
    }

    //region 根据时间及分组获取分组明细
    public static Map<String, DateScopeItems> keyMap = createKeyMap();

    /** 创建日期匹配的Key */
    private static Map<String, DateScopeItems> createKeyMap() {
        // Runs while keyMap is statically initialised, after every constant exists, so values() is
        // complete. No two constants share a scope and item pair, so no entry overwrites another.
        Map<String, DateScopeItems> map = new ConcurrentHashMap<>();
        for (DateScopeItems pair : DateScopeItems.values()) {
            map.put(createKey(pair.scope, pair.item), pair);
        }
        return map;
    }

    /** 创建日期匹配的Key */
    private static String createKey(TimeSectionType scope, TimeSectionType item) {
        // A null scope or item fails here, so matchPair and verifyPair never look up a partial
        // key.
        AssertUtil.assertMethodRequire(scope, "scope");
        AssertUtil.assertMethodRequire(item, "item");
        // Item comes first, then " in ", then scope, so building the map and looking up a pair
        // produce the same text.
        return item + " in " + scope;
    }

    /** 验证日期分组合是否匹配正确 */
    public static DateScopeItems verifyPair(TimeSectionType scope, TimeSectionType item) {
        DateScopeItems pair = matchPair(scope, item);
        // A missing pair becomes a bad-request error that names the requested key and lists every
        // constant.
        AssertUtil.assertNoBadReq(pair != null, Status.BadReq.unsupport, "不支持的分组日期:[%s]"
                + "目前支持的分组日期是:%s", createKey(scope, item), Arrays.toString(values()));
        return pair;
    }

    /**
     * Scans linearly rather than using keyMap. Every constant has a non-null scope and item, so a
     * null or unmatched argument ends in ServerException.
     */
    public static DateScopeItems fromScopeItem(TimeSectionType scope, TimeSectionType item) {
        return Stream.of(values())
                .filter(bean -> bean.matchItem(item))
                .filter(bean -> bean.matchScope(scope))
                .findFirst()
                .orElseThrow(() -> new ServerException("scope:[%s],item:[%s]没有匹配的DateScopeItems", scope, item));
    }

    public boolean matchScope(TimeSectionType scope) {
        return this.scope == scope;
    }

    public boolean matchItem(TimeSectionType item) {
        return this.item == item;
    }

    /** 匹配日期及分组组合是否正确 */
    public static DateScopeItems matchPair(TimeSectionType scope, TimeSectionType item) {
        // Returns null for an unsupported pair; callers that need an error use verifyPair.
        return keyMap.get(createKey(scope, item));
    }
    //endregion

    //region 计数时日期分组简短标题生成
    public String countSimpleItemTitle(Date pointDate) {
        // Pattern-backed constants format directly, e.g. monthOfYear renders a March date as
        // "03月".
        if (simpleItemTitleFormat != null) {
            return DateFormatUtils.format(pointDate, simpleItemTitleFormat);
        }
        //明确无法使用上述规则进行分类的特殊列一一列举
        switch (this) {
            case seasonOfAll:
                // Two-digit year with 年, followed by DateUtil's season name.
                return DateFormatUtils.format(pointDate, "yy年") + DateUtil.indexSeasonNameQsort(pointDate);
            case seasonOfYear:
                return DateUtil.indexSeasonNameQsort(pointDate);
            case weekOfYear:
                return String.format("第%s周", DateUtil.indexWeekOfYear(pointDate));
            case weekOfMonth:
                return String.format("第%s周", DateUtil.indexWeekOfMonth(pointDate));
            case dayOfWeek:
                return DateUtil.indexDayOfWeekSimpleName(pointDate);
            case hourOfWeek:
                // Combines the hour label, a hyphen and the weekday name, e.g. "14点-" followed by
                // that name.
                return hourOfDay.countSimpleItemTitle(pointDate) + "-" + dayOfWeek.countSimpleItemTitle(pointDate);
            default:
                // Reached by weekOfAll and the four season-scoped constants without a pattern,
                // which return their constant name, such as "weekOfSeason", as the title.
                return this.name();
        }
    }
    //endregion

    @Override
    public void fillFieldToMap(Map<String, Object> map) {
        // simpleItemTitleFormat is null for the eleven constants without a pattern and is put as
        // it is.
        map.put("scope",scope);
        map.put("item",item);
        map.put("desc",desc);
        map.put("simpleItemTitleFormat",simpleItemTitleFormat);
    }
}
