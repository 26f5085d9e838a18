/*
 * Checks ReportStatisticsHelper's day series, single-region compares, compare lines and
 * queryStatisticsBeforePoint against brute-force sums of the shared sales. SaleHistory is the
 * caller's part: it computes a region from memory and counts each computation. It also appends
 * saved summations to a list and answers history queries by params, unit and offset. The helper is
 * expected to compute a region once, save it, and read it back from history afterwards. JUnit
 * creates a new test instance per method by default, so each test starts with an empty history and
 * the default bound.
 */
package com.braletor.framework.util.report.statistics;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.util.report.statistics.ReportTestData.ShopParams;
import com.braletor.framework.util.report.statistics.amount.TimeRegionRange;
import com.braletor.framework.util.report.statistics.amount.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.StatisticsDimensionFeature;
import com.braletor.framework.util.report.statistics.summation.AbstractSummationAmount;
import com.braletor.framework.util.report.statistics.summation.PreviousCompareView;
import com.braletor.framework.util.report.statistics.summation.PreviousLineCompareView;
import com.braletor.framework.util.report.statistics.summation.RegionUnitAccumulate;
import com.braletor.framework.util.report.statistics.summation.RegionUnitSummation;
import com.braletor.framework.util.report.statistics.summation.bean.SummationElementAmount;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.braletor.framework.util.report.statistics.ReportTestData.*;
import static org.junit.jupiter.api.Assertions.*;

/** History-cached summation and compare views through ReportStatisticsHelper and StatisticsDimensionFeature. */
class ReportStatisticsHelperTest {

    /** The caller's part: computes from in-memory sales and keeps the history table in a list. */
    static class SaleHistory implements StatisticsDimensionFeature<SaleHistory, ShopParams> {
        final List<RegionUnitSummation> history = new ArrayList<>();
        /**
         * Mutable so that the before-point tests can move it to the point they query.
         */
        Date bound = at("2024-05-01");
        /**
         * Number of statisticsByDateRegion calls, used to show that regions read from history are
         * not computed again.
         */
        int computed;

        public Date recordOffsetLimitDate() {
            return at("2024-01-01");
        }

        public Date historyStatisticsBoundDate() {
            return bound;
        }

        public String showDimensionKey() {
            return "sale";
        }

        /**
         * Copies the count, sum, min and max of the shop's sales in [minDateClosed, maxDateOpen)
         * into a new RegionUnitSummation.
         */
        public AbstractSummationAmount statisticsByDateRegion(ShopParams params, Date minDateClosed, Date maxDateOpen) {
            computed++;
            SummationElementAmount amount = brute(params.shop, minDateClosed, maxDateOpen);
            return new RegionUnitSummation().setCount(amount.getCount()).setSum(amount.getSum()).setMin(amount.getMin()).setMax(amount.getMax());
        }

        /**
         * Appends without checking for duplicates, so the history size shows how many times the
         * helper saved.
         */
        public Optional<RegionUnitSummation> saveStatisticsHistory(String paramsSerialize, RegionUnitSummation summation) {
            history.add(summation);
            return Optional.of(summation);
        }

        List<RegionUnitSummation> find(String paramsSerialize, TimeRegionUnit unit, Predicate<Date> offsetMatch) {
            // A summation matches on its serialized params, its unit and the offset of its range.
            return history.stream().filter(one -> paramsSerialize.equals(one.getParamsSerialize()) && one.matchUnit(unit)
                    && offsetMatch.test(one.getRange().getOffset())).collect(Collectors.toList());
        }

        public List<RegionUnitSummation> queryDatabaseHistoryStatisticsByRangeClosed(String paramsSerialize, TimeRegionUnit unit, Date from, Date to) {
            // Both ends are inclusive, so an offset equal to from or to is returned.
            return find(paramsSerialize, unit, offset -> !offset.before(from) && !offset.after(to));
        }

        public List<RegionUnitSummation> queryDatabaseHistoryStatisticsByPoints(String paramsSerialize, TimeRegionUnit unit, Set<Date> points) {
            return find(paramsSerialize, unit, points::contains);
        }
    }

    final SaleHistory feature = new SaleHistory();

    @Test
    void seriesOfDaysIsComputedOnceThenReadFromHistory() {
        List<Long> expected = List.of(sum("s1", "2024-03-01", "2024-03-02"), sum("s1", "2024-03-02", "2024-03-03"), sum("s1", "2024-03-03", "2024-03-04"));
        for (int run = 0; run < 2; run++) {
            // 2024-03-01 to 2024-03-04 yields the three days starting 03-01, 03-02 and 03-03, so
            // the end date is exclusive. The second run must find all three in history.
            List<RegionUnitSummation> days = ReportStatisticsHelper.querySeriesHistoryStatistics(S1, feature, TimeRegionUnit.day, at("2024-03-01"), at("2024-03-04"));
            assertEquals(expected, days.stream().map(RegionUnitSummation::getSum).toList());
        }
        // Three computations and three saved records over two runs, so the second run computed and
        // saved nothing.
        assertEquals(3, feature.computed);
        assertEquals(3, feature.history.size());
    }

    @Test
    void seriesRejectsMissingDates() {
        // A null end date is rejected with CustomException.
        assertThrows(CustomException.class, () -> ReportStatisticsHelper.querySeriesHistoryStatistics(S1, feature, TimeRegionUnit.day, at("2024-03-01"), null));
    }

    @Test
    void dayComparedWithThePreviousDayAndTheSameDayOfThePreviousMonth() {
        // Compare count 1 against the previous day, 2024-04-09, and against the same day one month
        // back, 2024-03-10.
        PreviousCompareView view = ReportStatisticsHelper.queryRegionComparePrevious(S1, feature,
                TimeRegionRange.create(TimeRegionUnit.day, at("2024-04-10")), 1, TimeRegionUnit.month);
        long main = sum("s1", "2024-04-10", "2024-04-11"), previous = sum("s1", "2024-04-09", "2024-04-10");
        assertEquals(main, view.getMainRegion().getSum());
        assertEquals(main - previous, view.getPreviousSimilarCompare().getSumIncrease());
        assertEquals(at("2024-03-10"), view.getPreviousSameRegion().getRange().getOffset());
        assertEquals(sum("s1", "2024-03-10", "2024-03-11"), view.getPreviousSameCompare().getOtherSum());
    }

    @Test
    void monthLinesOfDaysCarryRunningTotals() {
        // The day 2024-04-10 expands to the days of its month, compared with 1 previous line.
        PreviousLineCompareView view = ReportStatisticsHelper.queryRegionsComparePrevious(S1, feature,
                TimeRegionRange.create(TimeRegionUnit.day, at("2024-04-10")), TimeRegionUnit.month, 1);
        List<RegionUnitAccumulate> april = view.getMainRegionLine().getAccumulates();
        assertEquals(30, april.size());
        // Index 2 is the running total of 2024-04-01 to 04-03, over 3 days; index 29 is all 30
        // days of April.
        assertEquals(sum("s1", "2024-04-01", "2024-04-04"), april.get(2).getSum());
        assertEquals(3, april.get(2).getAccumulateTime());
        assertEquals(sum("s1", "2024-04-01", "2024-05-01"), april.get(29).getSum());
        assertEquals(1, view.getCompareLine());
        // The previous line is March, whose index 30, the 31st day, holds the whole month's total.
        assertEquals(sum("s1", "2024-03-01", "2024-04-01"), view.getPreviousSimilarLine().get(0).getAccumulates().get(30).getSum());
    }

    @Test
    void beforePointAddsFinishedDaysHoursAndMinutesToThePointsMinuteOnce() {
        // The bound moves to the point. The data has sales at 10:30:10 and 10:30:50 in the point's
        // minute, and only the first is before 10:30:30. So the expected sum takes exactly one of
        // them, and a minute counted twice or in full would give a different sum.
        feature.bound = at("2024-04-10 10:30:30");
        RegionUnitSummation monthSoFar = feature.queryStatisticsBeforePoint(S1, at("2024-04-10 10:30:30"), TimeRegionUnit.month);
        assertEquals(sum("s1", "2024-04-01 00:00:00", "2024-04-10 10:30:30"), monthSoFar.getSum());
    }

    @Test
    void beforePointOnADayBoundaryIsTheFinishedDays() {
        // At exactly 00:00 the month so far is the 13 whole days 04-01 to 04-13, with no partial
        // part.
        feature.bound = at("2024-04-14");
        RegionUnitSummation monthSoFar = feature.queryStatisticsBeforePoint(S1, at("2024-04-14"), TimeRegionUnit.month);
        assertEquals(sum("s1", "2024-04-01", "2024-04-14"), monthSoFar.getSum());
    }
}
