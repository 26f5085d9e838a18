/*
 * Pairs a parent unit with a child unit and produces the axis labels for each child position
 * inside one parent, for example 12 month labels for a year. create checks that the child can
 * accumulate to the parent, and every matchUnits check builds a temporary item through create as
 * well. Direct pairs return fixed label lists. Wider pairs chain through intermediate units, and
 * compoundCoordinate takes the cross product of the label lists. The setters bypass create's
 * validation.
 */
package com.braletor.framework.util.report.statistics.amount;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 例如 scopeUnit：年，itemUnit ：月  得到  1月 - 12月  12个月
 */
public class TimeRegionScopeItem {


    /**
     * 周期单位 (父级)
     */
    private TimeRegionUnit scopeUnit;

    /**
     * 周期单位 (子级)
     */
    private TimeRegionUnit itemUnit;


    public static TimeRegionScopeItem create(TimeRegionUnit scopeUnit, TimeRegionUnit itemUnit) {
        // Validation runs before the instance exists, so no item is built from an unsupported
        // pair.
        itemUnit.validateCanAccumulateTo(scopeUnit);
        TimeRegionScopeItem instance = new TimeRegionScopeItem();
        instance.scopeUnit = scopeUnit;
        instance.itemUnit = itemUnit;
        return instance;
    }

    public boolean matchUnits(TimeRegionScopeItem scopeItem) {
        // Two items match only when both the parent unit and the child unit are equal.
        return scopeUnit.equals(scopeItem.scopeUnit) && itemUnit.equals(scopeItem.itemUnit);
    }

    public boolean matchUnits(TimeRegionUnit scopeUnit, TimeRegionUnit itemUnit) {
        AssertUtil.assertMethodRequire(scopeUnit, "scopeUnit");
        AssertUtil.assertMethodRequire(itemUnit, "itemUnit");
        // Any error from validateCanAccumulateTo on the temporary item propagates instead of
        // returning false.
        return matchUnits(create(scopeUnit, itemUnit));
    }

    public static List<String> createCompoundTimeCoordinates(TimeRegionUnit... list) {
        // For more than two units, the first pair's labels are crossed with the labels of the
        // rest, computed recursively. For example, year, month, day gives 12 × 31 = 372 labels,
        // and adding hour gives 12 × 744 = 8928 labels.
        if (list.length > 2) {
            List<String> prefixList = create(list[0], list[1]).createTimeCoordinates();
            List<String> suffixList = createCompoundTimeCoordinates(Arrays.copyOfRange(list, 1, list.length));
            return compoundCoordinate(prefixList, suffixList);
        } else if (list.length == 2) {
            return create(list[0], list[1]).createTimeCoordinates();
        } else {
            // At least two units are needed to form one parent and child pair.
            throw new ServerException("createCompoundTimeCoordinates参数个数:[%s]不能小于2", list.length);
        }
    }

    public List<String> createCompoundTimeCoordinates(TimeRegionScopeItem subItem) {
        // The two items must chain, for example year/month followed by month/day.
        AssertUtil.assertNotFatalBug(itemUnit.equals(subItem.scopeUnit), "%s,%s 匹配无法创建联合时间坐标", this, subItem);
        return compoundCoordinate(this.createTimeCoordinates(), subItem.createTimeCoordinates());
    }

    public static List<String> compoundCoordinate(List<String> prefixList, List<String> suffixList) {
        // Labels are joined with "-" in prefix-major order: every suffix for the first prefix,
        // then every suffix for the next prefix.
        return prefixList.stream()
                .flatMap(prefix -> suffixList.stream().map(suffix -> String.format("%s-%s", prefix, suffix)))
                .collect(Collectors.toList());
    }


    /**
     * 生成scopeUnit内各itemUnit的横坐标
     *
     * @return
     */
    public List<String> createTimeCoordinates() {
        // Week is rejected as a child unit before any pair is checked, so week/day and week/hour
        // are reachable only as parents.
        if (itemUnit.equals(TimeRegionUnit.week)) {
            throw new ServerException("week暂时不能做为itemUnit 后续会优化", new Object[0]);
        } else if (matchUnits(TimeRegionUnit.year, TimeRegionUnit.season)) {
            return Stream.of("第一季", "第二季", "第三季", "第四季").collect(Collectors.toList());
        } else if (matchUnits(TimeRegionUnit.year, TimeRegionUnit.month)) {
            return IntStream.rangeClosed(1, 12).mapToObj(index -> String.format("%s月", index)).collect(Collectors.toList());
        } else if (matchUnits(TimeRegionUnit.season, TimeRegionUnit.month)) {
            return Stream.of("上月", "中月", "下月").collect(Collectors.toList());
        } else if (matchUnits(TimeRegionUnit.month, TimeRegionUnit.day)) {
            // Every month always gets 31 day labels, whatever its real length; hours run 0-23 and
            // minutes 0-59.
            return IntStream.rangeClosed(1, 31).mapToObj(index -> String.format("%s日", index)).collect(Collectors.toList());
        } else if (matchUnits(TimeRegionUnit.week, TimeRegionUnit.day)) {
            return Stream.of("周一", "周二", "周三", "周四", "周五", "周六", "周日").collect(Collectors.toList());
        } else if (matchUnits(TimeRegionUnit.day, TimeRegionUnit.hour)) {
            return IntStream.rangeClosed(0, 23).mapToObj(index -> String.format("%s时", index)).collect(Collectors.toList());
        } else if (matchUnits(TimeRegionUnit.hour, TimeRegionUnit.minute)) {
            return IntStream.rangeClosed(0, 59).mapToObj(index -> String.format("%s分", index)).collect(Collectors.toList());
        } else if (matchUnits(TimeRegionUnit.year, TimeRegionUnit.day)) {
            // The remaining pairs skip levels, so they are built from the chained direct pairs
            // through createCompoundTimeCoordinates.
            return createCompoundTimeCoordinates(TimeRegionUnit.year, TimeRegionUnit.month, TimeRegionUnit.day);
        } else if (matchUnits(TimeRegionUnit.year, TimeRegionUnit.hour)) {
            return createCompoundTimeCoordinates(TimeRegionUnit.year, TimeRegionUnit.month, TimeRegionUnit.day, TimeRegionUnit.hour);
        } else if (matchUnits(TimeRegionUnit.season, TimeRegionUnit.day)) {
            return createCompoundTimeCoordinates(TimeRegionUnit.season, TimeRegionUnit.month, TimeRegionUnit.day);
        } else if (matchUnits(TimeRegionUnit.season, TimeRegionUnit.hour)) {
            return createCompoundTimeCoordinates(TimeRegionUnit.season, TimeRegionUnit.month, TimeRegionUnit.day, TimeRegionUnit.hour);
        } else if (matchUnits(TimeRegionUnit.month, TimeRegionUnit.hour)) {
            return createCompoundTimeCoordinates(TimeRegionUnit.month, TimeRegionUnit.day, TimeRegionUnit.hour);
        } else if (matchUnits(TimeRegionUnit.week, TimeRegionUnit.hour)) {
            return createCompoundTimeCoordinates(TimeRegionUnit.week, TimeRegionUnit.day, TimeRegionUnit.hour);
        } else if (matchUnits(TimeRegionUnit.day, TimeRegionUnit.minute)) {
            return createCompoundTimeCoordinates(TimeRegionUnit.day, TimeRegionUnit.hour, TimeRegionUnit.minute);
        }
        // Any other pair is reported as unsupported.
        throw new UnsupportedException("scopeUnit:[%s],itemUnit:[%s]无法算出横坐标", scopeUnit, itemUnit);
    }

    public TimeRegionUnit getScopeUnit() {
        return scopeUnit;
    }

    /**
     * Setting either unit here skips the accumulation check that create performs.
     */
    public TimeRegionScopeItem setScopeUnit(TimeRegionUnit scopeUnit) {
        this.scopeUnit = scopeUnit;
        return this;
    }

    public TimeRegionUnit getItemUnit() {
        return itemUnit;
    }

    public TimeRegionScopeItem setItemUnit(TimeRegionUnit itemUnit) {
        this.itemUnit = itemUnit;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
