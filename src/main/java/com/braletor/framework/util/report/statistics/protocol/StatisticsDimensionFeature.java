/*
 * Defines what a statistics dimension must supply (raw statistics over a half-open date window,
 * stored history rows and two date bounds) and builds period-to-date totals on top of them.
 * queryStatisticsBeforePoint finds what accumulated from a scope's start up to a point. It takes
 * stored summations of the next finer unit for the completed part and recurses one unit finer for
 * the current part, ending at minute, where raw statistics are computed. Gaps in stored history
 * are filled one range at a time by queryDatabaseHistoryOneThenStatisticsIfRequire. That method
 * computes a missing range and saves it only when the range ends before
 * historyStatisticsBoundDate.
 */
package com.braletor.framework.util.report.statistics.protocol;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.report.statistics.amount.TimeRegionRange;
import com.braletor.framework.util.report.statistics.amount.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.summation.AbstractSummationAmount;
import com.braletor.framework.util.report.statistics.summation.RegionUnitSummation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * 统计目标帮助类 F 实现statistics 的类型
 *
 * @param <F> 统计类型
 * @param <P> 统计参数类型
 */
public interface StatisticsDimensionFeature<F extends StatisticsDimensionFeature<F, P>,
        P extends StatisticsSerializeParams<P>> {

    /**
     * 最早统计的记录 对应的日期:
     * - 这个需要后台建立数据归档机制那么只能查询到 这个记录之后的数据
     *
     * @return 最早记录的 日期
     */
    Date recordOffsetLimitDate();

    /**
     * 数据在到历史表之前的统计时间 左开:
     * 只能从这个日期开始查询历史统计表获得最开 统计结果
     * <code>
     * myTimeRegion:[offset: 2019-01-01 00:00:00(自然年)]
     * historyStatisticsBoundDate:2019-04-01 00:00:00 不能大于 myTimeRegion.offset
     * recordOffsetLimitDate:2015-01-01 00:00:00 不能大于 historyStatisticsBoundDate
     * </code>
     *
     * @return 时间的错误差
     */
    Date historyStatisticsBoundDate();


    /**
     * 展示维度值
     *
     * @return 维度展示值
     */
    String showDimensionKey();

    /**
     * 统计返回的数据,有一些 目前我们有以下几种类型
     * - {@link com.braletor.framework.util.report.statistics.summation.AbstractSummationAmount}
     *
     * @param params
     * @param minDateClosed
     * @param maxDateOpen
     * @return
     */
    AbstractSummationAmount statisticsByDateRegion(P params, Date minDateClosed, Date maxDateOpen);


    /**
     * 保存 统计数据
     * - 数据库取出来的统计结果;
     * - 实时统计刚完毕的数据结果 ,可以手动 触发
     *
     * @param paramsSerialize
     * @param regionUnitSummation
     * @return
     */
    Optional<RegionUnitSummation> saveStatisticsHistory(String paramsSerialize, RegionUnitSummation regionUnitSummation);

    /**
     * 从数据库中查出来的 结果
     *
     * @param paramsSerialize
     * @param region
     * @param fromClosedDate
     * @param toClosedDate
     * @return
     */
    List<RegionUnitSummation> queryDatabaseHistoryStatisticsByRangeClosed(
            String paramsSerialize, TimeRegionUnit region, Date fromClosedDate, Date toClosedDate);

    /**
     * 根据点 获取 统计结果
     *
     * @param paramsSerialize
     * @param region
     * @param points          点
     * @return 统计结点
     */
    List<RegionUnitSummation> queryDatabaseHistoryStatisticsByPoints(
            String paramsSerialize, TimeRegionUnit region, Set<Date> points);

    /**
     * 找到实例记录标注的 结果
     *
     * @return
     */
    default String findInstanceFlagDimensionKey() {
        // Reads the annotation from the runtime class; since DimensionFlag is not marked
        // @Inherited, a subclass must carry the annotation itself.
        DimensionFlag flag = this.getClass().getAnnotation(DimensionFlag.class);
        // A missing annotation fails here with a descriptive message instead of at flag.value().
        AssertUtil.assertNotFatalBug(flag != null, "类:[%s]没有标记注解%s不能使用方法findInstanceDimensionKey",
                this.getClass(), DimensionFlag.class);

        return flag.value();
    }

    default boolean matchInstanceFlagDimensionKey(String dimensionKey) {
        // Case-sensitive comparison, and a null dimensionKey simply gives false.
        return findInstanceFlagDimensionKey().equals(dimensionKey);
    }


    /**
     * 一堆区域 组合起来 最后得到 完整的时间区间
     *
     * @param params
     * @param databaseSummations
     * @param regionPoints       区间时间点
     * @return
     */
    default List<RegionUnitSummation> fillSummationsFromRegionPoints(P params, List<RegionUnitSummation> databaseSummations,
                                                                     Collection<TimeRegionRange> regionPoints) {

        // A requested range counts as already present when any stored summation's range is same as
        // it.
        BiFunction<TimeRegionRange, List<RegionUnitSummation>, Boolean>
                containFunction = (compare, list) -> list.stream()
                .map(RegionUnitSummation::getRange)
                .anyMatch(compare::same);

        List<RegionUnitSummation> allList = new ArrayList<>(databaseSummations);
        // Only ranges with no matching stored summation are looked up again or computed, one call
        // each. The randomSorter order affects only the sequence of those calls, since the
        // combined list is sorted again below.
        regionPoints.stream().filter(item -> !containFunction.apply(item, databaseSummations))
                .sorted(TimeRegionRange.randomSorter())
                .map(regionPoint -> queryDatabaseHistoryOneThenStatisticsIfRequire(params, regionPoint))
                .forEach(allList::add);
        // Stored and newly filled summations end up in one list ordered by offsetUpperSorter on
        // their ranges.
        allList.sort(Comparator.comparing(RegionUnitSummation::getRange, TimeRegionRange.offsetUpperSorter()));
        return allList;
    }

    /**
     * 左闭右次点 填充区间统计数据
     *
     * @param params
     * @param region
     * @param fromDateClosed
     * @param toDateClosed
     * @return
     */
    default List<RegionUnitSummation> queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(
            P params, TimeRegionUnit region, Date fromDateClosed, Date toDateClosed) {

        //这个是已经计算过的数据 不是完整的数据
        List<RegionUnitSummation> databaseSummations = queryDatabaseHistoryStatisticsByRangeClosed(
                params.uniqueSerialize(), region, fromDateClosed, toDateClosed);

        // Fences are the unit ranges whose offsets lie in [fromDateClosed, toDateClosed), so a
        // range starting exactly at toDateClosed is never filled, even though the stored query may
        // return it.
        List<TimeRegionRange> fencePoint = region.regionFences(fromDateClosed, toDateClosed);

        return fillSummationsFromRegionPoints(params, databaseSummations, fencePoint);
    }

    /**
     * - 开始日期 小于 历史边界
     * - 结束日前 小于历史边界
     *
     * @param region
     * @return
     */
    default boolean regionDateRangeFullHistory(TimeRegionRange region) {
        AssertUtil.assertMethodRequire(region, "region");
        // The whole range must end strictly before the bound; a range whose mapped end equals the
        // bound does not count.
        return region.mapperToDate().before(this.historyStatisticsBoundDate());
    }



    /**
     * 区间时间中有 部分历史数据 [historyStatisticsBoundDate , 右侧]
     * - 开始日期 小于 历史边界
     * - 结束日期 大于历史边界
     *
     * @param region
     * @return
     */
    default boolean regionDateRangeHalfHistory(TimeRegionRange region) {
        // Complement of the other two checks: a range counts as half when it neither ends before
        // the bound nor starts strictly after it.
        return !regionDateRangeFullHistory(region) && !regionDateRangeNoneHistory(region);
    }


    /**
     * 区间时间中有 实时数据 [ , historyStatisticsBoundDate]
     * - 开始日期 大于 历史边界
     * - 结束日期 大于 历史边界
     *
     * @param region
     * @return
     */
    default boolean regionDateRangeNoneHistory(TimeRegionRange region) {
        AssertUtil.assertMethodRequire(region, "region");
        //开始时间大于 历史时间 中间肯定包含 实时统计
        return region.getOffset().after(this.historyStatisticsBoundDate());
    }

    /**
     * 查询一个 时间段的 统计结果
     *
     * @param params
     * @param unit
     * @param pointDate
     * @return
     */
    default Optional<RegionUnitSummation> queryDatabaseHistoryOneStatistics(
            P params, TimeRegionUnit unit, Date pointDate) {

        // The closed range [pointDate, pointDate] is expected to match only the summation starting
        // at that point.
        List<RegionUnitSummation> array = queryDatabaseHistoryStatisticsByRangeClosed(params.uniqueSerialize(),
                unit, pointDate, pointDate);

        // At most one stored row may exist for the same unit and point; more fails the assertion
        // instead of one being picked.
        AssertUtil.assertDataComplete(array.size() <= 1, "查询region:[%s],pointDate:[%s]发现多个(%s)结果", unit, pointDate, array.size());

        return array.stream().findFirst();
    }

    /**
     * 返回一个基于:limitPoint左侧值
     * - [scope 起始时间,limitPoint)
     * - 例如:scope是all那么返回有史以来以来的数据;
     * - 例如:scope是month 那么返回本月迄今为止的数据;
     *
     * @param params
     * @param limitPoint
     * @param scope      范围
     * @return
     */
    default RegionUnitSummation queryStatisticsBeforePoint(P params, Date limitPoint, TimeRegionUnit scope) {
        AssertUtil.assertMethodRequire(scope, "scope");
        AssertUtil.assertMethodRequire(limitPoint, "limitPoint");

        Date historyBoundDate = historyStatisticsBoundDate();
        Date offsetLimitDate = recordOffsetLimitDate();

        // The limit point may equal the history bound but must not lie after it.
        AssertUtil.assertNotFatalBug(!historyBoundDate.before(limitPoint), "historyBoundDate:[%s] 不能小于 limitPoint:[%s]", historyBoundDate, limitPoint);

        Date queryHistoryDate = limitPoint;
        // A point exactly on a scope boundary means an empty range before it, so its summation is
        // an empty one, which the level above merges with its history.
        if (scope.matchOffsetPoint(queryHistoryDate)) {
            // Since the point is a boundary, nearFenceRange yields the scope period beginning at
            // the point itself.
            RegionUnitSummation empty = new RegionUnitSummation().setRange(scope.nearFenceRange(queryHistoryDate));
            empty.initEmpty().setParamsSerialize(params.uniqueSerialize());
            return empty;
        }

        // Each scope sums stored finer-unit ranges from the scope start up to the finer period
        // holding the point, then recurses one level finer for that current period. For month and
        // 2019-05-17 13:42:30, this gives days 01–16, then hours 00–12, then minutes 13:00–13:41,
        // and finally raw data from 13:42:00 to 13:42:30.
        switch (scope) {
            case all:
                // all starts at recordOffsetLimitDate, which is not a period boundary, so the
                // first year is dropped when that date falls mid-year.
                List<RegionUnitSummation> historyYear = queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(params, TimeRegionUnit.year,
                        offsetLimitDate, TimeRegionUnit.year.nearFenceRangeDate(queryHistoryDate));
                RegionUnitSummation currentYear = queryStatisticsBeforePoint(params, queryHistoryDate, TimeRegionUnit.year);
                return mergeHistory(currentYear, historyYear);
            case year:
                List<RegionUnitSummation> historySeason = queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(params, TimeRegionUnit.season,
                        TimeRegionUnit.year.nearFenceRangeDate(queryHistoryDate), TimeRegionUnit.season.nearFenceRangeDate(queryHistoryDate));
                RegionUnitSummation currentSeason = queryStatisticsBeforePoint(params, queryHistoryDate, TimeRegionUnit.season);
                return mergeHistory(currentSeason, historySeason);
            case season:
                List<RegionUnitSummation> historyMonth = queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(params, TimeRegionUnit.month,
                        TimeRegionUnit.season.nearFenceRangeDate(queryHistoryDate), TimeRegionUnit.month.nearFenceRangeDate(queryHistoryDate));
                RegionUnitSummation currentMonth = queryStatisticsBeforePoint(params, queryHistoryDate, TimeRegionUnit.month);
                return mergeHistory(currentMonth, historyMonth);
            case month:
                List<RegionUnitSummation> historyDayOfMonth = queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(params, TimeRegionUnit.day,
                        TimeRegionUnit.month.nearFenceRangeDate(queryHistoryDate), TimeRegionUnit.day.nearFenceRangeDate(queryHistoryDate));
                RegionUnitSummation currentDay = queryStatisticsBeforePoint(params, queryHistoryDate, TimeRegionUnit.day);
                return mergeHistory(currentDay, historyDayOfMonth);
            case week:
                List<RegionUnitSummation> historyDayOfWeek = queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(params, TimeRegionUnit.day,
                        TimeRegionUnit.week.nearFenceRangeDate(queryHistoryDate), TimeRegionUnit.day.nearFenceRangeDate(queryHistoryDate));
                // Week reuses day as its finer level, so its current part recurses exactly like
                // month's.
                RegionUnitSummation currentWeek = queryStatisticsBeforePoint(params, queryHistoryDate, TimeRegionUnit.day);
                return mergeHistory(currentWeek, historyDayOfWeek);
            case day:
                List<RegionUnitSummation> historyHour = queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(params, TimeRegionUnit.hour,
                        TimeRegionUnit.day.nearFenceRangeDate(queryHistoryDate), TimeRegionUnit.hour.nearFenceRangeDate(queryHistoryDate));
                RegionUnitSummation currentHour = queryStatisticsBeforePoint(params, queryHistoryDate, TimeRegionUnit.hour);
                return mergeHistory(currentHour, historyHour);
            case hour:
                List<RegionUnitSummation> historyMinute = queryDatabaseHistoryStatisticsByRangeClosedFillEmpty(params, TimeRegionUnit.minute,
                        TimeRegionUnit.hour.nearFenceRangeDate(queryHistoryDate), TimeRegionUnit.minute.nearFenceRangeDate(queryHistoryDate));
                RegionUnitSummation currentMinute = queryStatisticsBeforePoint(params, queryHistoryDate, TimeRegionUnit.minute);
                return mergeHistory(currentMinute, historyMinute);
            case minute:
                //分钟是 没有 历史数据的
                return statisticsByDateRegion(params, TimeRegionUnit.minute.nearFenceRange(queryHistoryDate), queryHistoryDate);
        }
        // Unreachable for the current eight constants, since each case above returns.
        throw new ServerException("没有处理TimeRegionUnit为:[%s]的情况", scope);
    }

    /**
     * merge returns a new amount, so its totals are copied back onto current, which keeps its
     * range, index and params.
     */
    private static RegionUnitSummation mergeHistory(RegionUnitSummation current, List<RegionUnitSummation> history) {
        AbstractSummationAmount total = current.merge(history);
        // The setters are chained, so each one returns the summation itself.
        current.setCount(total.getCount()).setSum(total.getSum()).setMax(total.getMax()).setMin(total.getMin());
        return current;
    }

    /**
     * 先查询 统计表 如果没有在重新计算 分钟 or 小时 or 日??? 的数据
     *
     * @param params 参数
     * @param region
     * @return
     */
    default RegionUnitSummation queryDatabaseHistoryOneThenStatisticsIfRequire(P params, TimeRegionRange region) {
        // Stored history is used when present; computation happens only when no row exists for
        // this unit and offset.
        Optional<RegionUnitSummation> historyStatisticsOptional = queryDatabaseHistoryOneStatistics(params, region.getUnit(), region.getOffset());
        return historyStatisticsOptional.orElseGet(() -> {
            RegionUnitSummation result = statisticsByDateRegion(params, region);
            result.setRange(region);
            result.setParamsSerialize(params.uniqueSerialize());
            // Only ranges ending strictly before the history bound are saved, so live or partial
            // periods are recomputed on every call.
            if (regionDateRangeFullHistory(region)) {
                saveStatisticsHistory(params.uniqueSerialize(), result);
            }
            return result;
        });
    }

    /**
     * 查询一系列的 历史统计信息
     *
     * @param paramsSerialize
     * @param timeRegionUnit
     * @return
     */
    default List<RegionUnitSummation> querySeriesHistoryStatistics(String paramsSerialize, TimeRegionUnit timeRegionUnit) {
        Date historyBound = historyStatisticsBoundDate();
        // The series runs from recordOffsetLimitDate through the history bound, both passed as
        // closed ends.
        Date toDate = historyBound;
        return queryDatabaseHistoryStatisticsByRangeClosed(paramsSerialize, timeRegionUnit, recordOffsetLimitDate(), toDate);
    }

    /**
     * 指定一个时间段来 统计 查询分钟 以下级别的时间
     *
     * @param region
     * @return
     */
    default RegionUnitSummation statisticsByDateRegion(P params, TimeRegionRange region) {
        // The range's mapped end is the exclusive upper limit, so the whole range is counted.
        return statisticsByDateRegion(params, region, region.mapperToDate());
    }

    /**
     * The summation of region, counting from its offset, inclusive, to maxDateOpen, exclusive.
     */
    private RegionUnitSummation statisticsByDateRegion(P params, TimeRegionRange region, Date maxDateOpen) {
        RegionUnitSummation summation = new RegionUnitSummation();
        summation.setRange(region);
        summation.setParamsSerialize(params.uniqueSerialize());
        // Delegates to the implementation's abstract three-argument overload, which does the
        // actual record counting.
        AbstractSummationAmount amount = statisticsByDateRegion(params, region.getOffset(), maxDateOpen);
        // The factory wraps the reported validation error and the amount into a ServerException.
        amount.validateStatisticsComplete((error) -> new ServerException("统计数据格式错误:%s,amount:%s", error, amount));
        return amount.coverToOther(summation);
    }
}
