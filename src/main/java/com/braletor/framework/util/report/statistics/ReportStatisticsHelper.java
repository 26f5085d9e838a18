/*
 * Static, stateless helpers that fetch history statistics for a params object through a
 * StatisticsDimensionFeature and pass them back to the feature to be filled against the time
 * ranges the caller expects. The scattered and series queries each build the expected ranges,
 * query the database through the feature, then call fillSummationsFromRegionPoints. The
 * single-range comparison looks up three ranges: the main one, the one targetDistance units
 * earlier, and the one at the same position targetDistance super units earlier. The multi-line
 * comparison reuses the scattered query over several super periods, then splits the results into
 * one line per super period.
 */
package com.braletor.framework.util.report.statistics;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.report.statistics.amount.TimeRegionRange;
import com.braletor.framework.util.report.statistics.amount.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.StatisticsDimensionFeature;
import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.summation.PreviousCompareView;
import com.braletor.framework.util.report.statistics.summation.PreviousLineCompareView;
import com.braletor.framework.util.report.statistics.summation.RegionUnitSummation;
import com.braletor.framework.util.report.statistics.summation.RegionUnitSummationScopeLine;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * 提供报表任意维度复杂分析对比工具类
 */
public class ReportStatisticsHelper {

    /**
     * 查询历史上离散的点集合
     */
    public static <P extends StatisticsSerializeParams<P>> List<RegionUnitSummation> queryScatteredHistoryStatistics(
            P params,
            StatisticsDimensionFeature feature, TimeRegionUnit region, Set<Date> points) {
        // 从数据库查询最多能获取到的数据
        List<RegionUnitSummation> summations = feature.queryDatabaseHistoryStatisticsByPoints(params.uniqueSerialize(), region, points);
        // TimeRegionRange.create checks that each point is the start of a range of this unit, so a
        // point inside a range throws a ServerException instead of being rounded.
        Collection<TimeRegionRange> regionPoints = points.stream().map(point -> TimeRegionRange.create(region, point)).collect(Collectors.toList());
        // The database rows and the expected ranges both go to the feature, which builds the
        // returned list.
        List<RegionUnitSummation> fullSummationsList = feature.fillSummationsFromRegionPoints(params, summations, regionPoints);
        return fullSummationsList;
    }

    /**
     * 根据unit查询所有fence时间范围  fromDate toDate指定 , 根据数据库数据填充
     */
    public static <P extends StatisticsSerializeParams<P>> List<RegionUnitSummation> querySeriesHistoryStatistics(P params, StatisticsDimensionFeature feature, TimeRegionUnit region, Date fromDate, Date toDate) {
        // Only region and the two dates are checked here; params and feature are used without a
        // check.
        AssertUtil.assertMethodRequire(region, "region");
        AssertUtil.assertMethodRequire(fromDate, "fromDate");
        AssertUtil.assertMethodRequire(toDate, "toDate");
        BiFunction<TimeRegionRange, List<RegionUnitSummation>, Boolean> containFunction =
                (compare, list) -> list.stream().map(RegionUnitSummation::getRange).anyMatch(compare::same);
        // The fences of the unit between the two dates are the expected ranges the database result
        // is filled against.
        List<TimeRegionRange> regionFence = region.regionFences(fromDate, toDate);
        feature.historyStatisticsBoundDate();
        // The database is queried over the closed range from fromDate to toDate.
        List<RegionUnitSummation> databaseList = feature.queryDatabaseHistoryStatisticsByRangeClosed(params.uniqueSerialize(), region, fromDate, toDate);
        return feature.fillSummationsFromRegionPoints(params, databaseList, regionFence);
    }

    /**
     * 根据基准日， 并根据unit找到它的前n个日期周期区间
     */
    public static <P extends StatisticsSerializeParams<P>> PreviousCompareView queryRegionComparePrevious(P params, StatisticsDimensionFeature feature,
                                                                                                          TimeRegionRange regionRange, int targetDistance, TimeRegionUnit compareScopeUnit) {

        AssertUtil.assertMethodRequire(feature, "feature");
        AssertUtil.assertMethodRequire(regionRange, "regionRange");
        AssertUtil.assertMethodRequire(compareScopeUnit, "compareScopeUnit");
        // The distance must be positive because it is negated below to step backwards; for
        // example, 1 with a month range compares against the month before.
        AssertUtil.assertNotFatalBug(targetDistance > 0, "targetDistance:[%s]必须大于0", targetDistance);

        RegionUnitSummation main = feature.queryDatabaseHistoryOneThenStatisticsIfRequire(params, regionRange);

        // Sequential comparison: for example, March with distance 1 compares against February.
        RegionUnitSummation previousSimilar = feature.queryDatabaseHistoryOneThenStatisticsIfRequire(params, regionRange.nextRegionRange(-targetDistance));

        // Same-position comparison: for example, a March range with compareScopeUnit year and
        // distance 1 compares against March of the previous year.
        RegionUnitSummation previousSame = feature.queryDatabaseHistoryOneThenStatisticsIfRequire(params, regionRange.nextSameRegionRange(compareScopeUnit, -targetDistance));

        return PreviousCompareView.create(main, previousSimilar, previousSame);
    }

    /**
     * 比较两条或多条线的区间数据
     **/
    public static <P extends StatisticsSerializeParams<P>> PreviousLineCompareView queryRegionsComparePrevious(P params, final StatisticsDimensionFeature feature,
                                                                                                               TimeRegionRange regionRange, TimeRegionUnit superScopeUnit, final int compareLine) {
        // This finds the super-unit range that holds regionRange, for example the year that
        // contains a given month; it throws if the unit cannot accumulate to superScopeUnit.
        TimeRegionRange mainSuperRegionRange = regionRange.findSuperRegionRange(superScopeUnit);
        TimeRegionUnit superUnit = mainSuperRegionRange.getUnit();
        TimeRegionUnit regionUnit = regionRange.getUnit();

        // The index runs from 0 to compareLine inclusive, giving compareLine + 1 super ranges: the
        // main one and the compareLine before it. For example, compareLine = 1 with months in a
        // year gives this year's and last year's months. Each is split into element fences, and
        // ranges the feature reports as having no history are dropped.
        Set<TimeRegionRange> rangePoints = IntStream.rangeClosed(0, compareLine)
                .mapToObj(index -> mainSuperRegionRange.nextRegionRange(-index))
                .flatMap(superRegionRange -> superRegionRange.findElementRegionFences(regionUnit).stream())
                .filter(range -> !feature.regionDateRangeNoneHistory(range))
                .collect(Collectors.toSet());

        // Only the start offsets are passed on, because the scattered query takes dates and
        // rebuilds ranges from them with the same unit.
        Set<Date> datePoints = rangePoints.stream().map(TimeRegionRange::getOffset).collect(Collectors.toSet());

        List<RegionUnitSummation> databaseSummations = queryScatteredHistoryStatistics(params, feature, regionRange.getUnit(), datePoints);
        List<RegionUnitSummation> fullSummations = feature.fillSummationsFromRegionPoints(params, databaseSummations, rangePoints);

        List<RegionUnitSummationScopeLine> lines = IntStream.rangeClosed(0, compareLine).mapToObj(index -> {
            TimeRegionRange superRegionRange = mainSuperRegionRange.nextRegionRange(-index);
            //过滤出superRegionRange范围内部的统计数据
            List<RegionUnitSummation> line = fullSummations.stream()
                    .filter(summation -> summation.matchSuperScope(superRegionRange))
                    .collect(Collectors.toList());
            return RegionUnitSummationScopeLine.create(superUnit, regionUnit, line);
        }).collect(Collectors.toList());

        PreviousLineCompareView compareView = PreviousLineCompareView.create(superUnit, regionUnit);
        // The lines are passed in order, main first and then increasingly older, before
        // structureAdjust runs on the filled view.
        return compareView.fillFromMainPreviousLines(lines).structureAdjust();
    }


}
