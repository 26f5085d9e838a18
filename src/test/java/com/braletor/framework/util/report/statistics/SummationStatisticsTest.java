/*
 * Checks SummationDimensionFeature's inherited summation logic through SaleSummation, which sums
 * in-memory sales and counts each computation. It also caches natural-region records in a list
 * matched by params md5 and region key. The tests cover a custom range split into cached regions
 * and uncached chips, run first on a four-thread ForkQueryProcess and then synchronously. They
 * also cover month compares, multi-params sums and a day trend line of a month. Expected numbers
 * come from ReportTestData's brute-force sums, and LIMIT is the statistics limit date for each
 * call.
 */
package com.braletor.framework.util.report.statistics;

import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.ReportTestData.ShopParams;
import com.braletor.framework.util.report.statistics.protocol.SummationDimension;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;
import com.braletor.framework.util.report.statistics.protocol.process.ProcessContext;
import com.braletor.framework.util.report.statistics.summation.SummationDimensionFeature;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionChildrenRegionSummationLine;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;
import com.braletor.framework.util.report.statistics.summation.bean.SummationElementAmount;
import com.braletor.framework.util.report.statistics.summation.bean.compare.BothSameRoundSummationCompare;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static com.braletor.framework.util.report.statistics.ReportTestData.*;
import static org.junit.jupiter.api.Assertions.*;

/** Summation per natural period through SummationDimensionFeature, with cache, compares, trend lines and ForkQueryProcess. */
class SummationStatisticsTest {

    /**
     * The limit date passed to each query, at the end of the sales data; the first test checks
     * that the result echoes it.
     */
    static final java.util.Date LIMIT = at("2024-06-01");

    /** The caller's part: sums sales from memory and caches natural-region records in a list. */
    static class SaleSummation implements SummationDimensionFeature<ShopParams> {
        /**
         * A concurrent list and an atomic counter, because the first test runs its queries on a
         * four-thread pool.
         */
        final List<NativeRegionSummationElementAmount> cache = new CopyOnWriteArrayList<>();
        final AtomicInteger implCalls = new AtomicInteger();

        public SummationDimension showStatisticsDimension() {
            return () -> "sale";
        }

        public Optional<NativeRegionSummationElementAmount> queryNatureDateSummationRecord(ShopParams params, String regionUnionKey) {
            // A single lookup goes through the batch lookup with the params md5 and a one-key set.
            return queryBatchNatureDateSummationRecord(params.uniqueSerializeMd5(), Set.of(regionUnionKey)).stream().findFirst();
        }

        public List<NativeRegionSummationElementAmount> queryBatchNatureDateSummationRecord(ShopParams params, List<TimeRegionRange> regionRanges) {
            // Each range is reduced to its unitOffsetUnionString, the key that records are matched
            // on.
            return queryBatchNatureDateSummationRecord(params.uniqueSerializeMd5(),
                    regionRanges.stream().map(TimeRegionRange::unitOffsetUnionString).collect(Collectors.toSet()));
        }

        public void saveNatureDateSummationRecord(NativeRegionSummationElementAmount summation) {
            // Appends without checking for an existing record.
            cache.add(summation);
        }

        public List<NativeRegionSummationElementAmount> queryMultiParamsBatchNatureDateSummationRecord(Set<String> paramsMd5Set, Set<String> regionUnionKeys) {
            // A record must match one of the params md5 values and also one of the region keys.
            return cache.stream().filter(one -> paramsMd5Set.contains(one.getParamsSerializeMd5())
                    && regionUnionKeys.contains(one.getRegionUnionKey())).collect(Collectors.toList());
        }

        public SummationElementAmount statisticsDateRangeSummationFromImpl(ShopParams params, DateRange dateRange) {
            // Counted so that the cache test can tell how many ranges were computed from sales.
            implCalls.incrementAndGet();
            return brute(params.shop, dateRange.getMinDate(), dateRange.getMaxDate());
        }

        public TimeRegionUnit acceptStatisticsOriginMaxUnit() {
            return TimeRegionUnit.month;
        }

        public TimeRegionUnit acceptCacheStatisticsMinDateUnit() {
            return TimeRegionUnit.hour;
        }

        public Optional<TimeRegionUnit> acceptSkipStatisticsDefectDateUnit() {
            return Optional.empty();
        }

        public void previewValidateImpl() {
        }

        public void executePersistentAddRecord(Runnable persistRunnable) {
            // Runs the persist step at once on the calling thread.
            persistRunnable.run();
        }
    }

    final SaleSummation feature = new SaleSummation();
    /**
     * No pool size and no thread factory; used for every call except the first one in the parallel
     * test.
     */
    final ForkQueryProcess syncProcess = ForkQueryProcess.create(Optional.empty(), null);
    final ProcessContext sync = () -> syncProcess;
    final TimeRegionRange april = TimeRegionRange.create(TimeRegionUnit.month, at("2024-04-01"));

    @Test
    void customRangeSumsNaturalRegionsAndChipsInParallelThenReadsRegionsFromCache() {
        // Four threads from the default thread factory; closeResource is called once the first
        // query is done.
        ForkQueryProcess pool = ForkQueryProcess.create(Optional.of(4), Executors.defaultThreadFactory());
        // From 2024-03-30 12:30 to 2024-05-02 06:00. The second run computes only one range again,
        // the chip [12:30, 13:00), so everything from 13:00 on is served without computing. The
        // end falls on a whole hour and leaves no chip.
        DateRange range = DateRange.create(at("2024-03-30 12:30:00"), at("2024-05-02 06:00:00"));
        SummationElementAmount expected = brute("s1", range.getMinDate(), range.getMaxDate());

        SummationElementAmount first = feature.statisticsCustomDateRangeSummation(() -> pool, S1, range, LIMIT);
        assertEquals(List.of(expected.getCount(), expected.getSum(), expected.getMin(), expected.getMax()),
                List.of(first.getCount(), first.getSum(), first.getMin(), first.getMax()));
        assertEquals(LIMIT, first.getResultMeta().getStatisticsLimitDate());
        // More than one query spot, each with an execute time, shows that the range was split into
        // several queries and that all of them ran.
        assertTrue(pool.getQuerySpots().size() > 1);
        assertTrue(pool.getQuerySpots().stream().allMatch(spot -> spot.getExecuteTime() != null));
        pool.closeResource();

        // The counter is read before the second run, so the assertion counts only that run's
        // computations.
        int calls = feature.implCalls.get();
        SummationElementAmount again = feature.statisticsCustomDateRangeSummation(sync, S1, range, LIMIT);
        assertEquals(expected.getSum(), again.getSum());
        assertEquals(calls + 1, feature.implCalls.get(), "only the chip [12:30, 13:00) is computed again");
    }

    @Test
    void monthComparedWithThePreviousMonthAndTheSameMonthLastYear() {
        // With these arguments the round region is March 2024 and the same region is April 2023,
        // one year back.
        BothSameRoundSummationCompare compare = feature.statisticsNativeDateSummationWithSameRoundCompare(sync, S1, april, LIMIT,
                -1, -1, Optional.of(TimeRegionUnit.year));
        long aprilSum = sum("s1", "2024-04-01", "2024-05-01"), marchSum = sum("s1", "2024-03-01", "2024-04-01");
        assertEquals(aprilSum, compare.getMain().getSum());
        assertEquals(marchSum, compare.getRound().getSum());
        assertEquals(aprilSum - marchSum, compare.getRoundCompare().getSumIncrease());
        // The rate is the increase divided by March's sum.
        assertEquals(1.0 * (aprilSum - marchSum) / marchSum, compare.getRoundCompare().getSumIncreaseRate(), 1e-9);
        assertEquals(at("2023-04-01"), compare.getSame().getRegionOffset());
        // The data begins on 2024-03-01, so April 2023 has count 0 and the same-compare rate is
        // null rather than a division by zero.
        assertEquals(0L, compare.getSame().getCount());
        assertNull(compare.getSameCompare().getSumIncreaseRate());

        // The multi-params result maps each params md5 to its element; S2's entry must equal shop
        // s2's April sum.
        assertEquals(sum("s2", "2024-04-01", "2024-05-01"), feature.statisticsMultiParamsNativeDateSummation(sync, List.of(S1, S2), april, LIMIT)
                .getParamsMd5Elements().get(S2.uniqueSerializeMd5()).getSum());
    }

    @Test
    void trendLineOfTheDaysOfAMonthWithNamesAndRunningTotals() {
        // April split into days gives 30 summations in day order.
        NativeRegionChildrenRegionSummationLine line = feature.statisticsNativeDateChildrenArraySummationLine(sync, S1, april, TimeRegionUnit.day, LIMIT);
        assertEquals(30, line.getSummations().size());
        NativeRegionSummationElementAmount day15 = line.getSummations().get(14);
        // Day 15 sits at index 14 and carries the name "15日" with index 14.
        assertEquals("15日", day15.getOutNames().getName());
        assertEquals(14, day15.getOutNames().getIndex());
        assertEquals(sum("s1", "2024-04-15", "2024-04-16"), day15.getSum());
        // The accumulates are running totals: index 14 sums 04-01 to 04-15, and index 29 the whole
        // month.
        assertEquals(sum("s1", "2024-04-01", "2024-04-16"), line.getSummationAccumulates().get(14).getSum());
        assertEquals(sum("s1", "2024-04-01", "2024-05-01"), line.getSummationAccumulates().get(29).getSum());
    }
}
