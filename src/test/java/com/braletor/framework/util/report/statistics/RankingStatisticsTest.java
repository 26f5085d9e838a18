/*
 * Checks top-N rankings from the inherited statisticsCustomDateRangeRanking, using SaleRanking,
 * which ranks in-memory sales and keeps schemes and cached tables in hash maps. That method calls
 * back into SaleRanking for several things: to look up and create per-period schemes, to compute a
 * ranking straight from sales for a range, and to store or merge cached tables. SaleRanking
 * records every range it computes, so the test can see which ones were not served from cache. A
 * second test checks that merging element lists sums the totals per key without changing the
 * caller's elements.
 */
package com.braletor.framework.util.report.statistics;

import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.ReportTestData.Sale;
import com.braletor.framework.util.report.statistics.ReportTestData.ShopParams;
import com.braletor.framework.util.report.statistics.protocol.RankingDimension;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;
import com.braletor.framework.util.report.statistics.ranking.RankingDimensionFeature;
import com.braletor.framework.util.report.statistics.ranking.bean.NativeDateScoreRankingScheme;
import com.braletor.framework.util.report.statistics.ranking.bean.RankingElementSummationAmount;
import com.braletor.framework.util.report.statistics.ranking.bean.StatisticsRankingTable;
import com.google.gson.reflect.TypeToken;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.braletor.framework.util.report.statistics.ReportTestData.*;
import static org.junit.jupiter.api.Assertions.*;

/** Top-N ranking per period through RankingDimensionFeature, cached per natural region and merged. */
class RankingStatisticsTest {

    /** A ranking element: the total sales value of one key. */
    static class KeyTotal extends RankingElementSummationAmount<KeyTotal> {
        /**
         * The key's total as a long. The constructor also passes it to the superclass as a double,
         * and both the sort score and merges read this field.
         */
        long total;

        KeyTotal(String key, long total) {
            super(key, (double) total);
            this.total = total;
        }

        public double countSorterScore() {
            return total;
        }

        protected void mergeOtherHandleImplElement(KeyTotal other) {
            total += other.total;
        }

        /**
         * Rejects an element that has no key or a negative total, building the exception through
         * the given supplier so the caller chooses its type.
         */
        public <E extends Throwable> void validateOriginComplete(Function<String, E> exceptionSupplier) throws E {
            if (getCountKey() == null || total < 0) {
                throw exceptionSupplier.apply("countKey and a total >= 0 are required");
            }
        }

        /**
         * Gson needs the parameterized StatisticsRankingTable<KeyTotal> type so that the elements
         * come back as KeyTotal objects with their total field.
         */
        protected StatisticsRankingTable<KeyTotal> deserializeJsonRankingTable(String json) {
            return createGsonBean(this).fromJson(json, TypeToken.getParameterized(StatisticsRankingTable.class, KeyTotal.class).getType());
        }
    }

    /** The caller's part: ranks in-memory sales and keeps schemes and cached tables in maps. */
    static class SaleRanking implements RankingDimensionFeature<ShopParams, KeyTotal> {
        /**
         * Schemes keyed by the params md5 followed by the region union key, the same concatenation
         * used by each lookup and by initThenSaveNatureRankingScheme.
         */
        final Map<String, NativeDateScoreRankingScheme> schemes = new HashMap<>();
        /**
         * Cached ranking tables keyed by whatever ranking key the feature passes in.
         */
        final Map<String, StatisticsRankingTable<KeyTotal>> tables = new HashMap<>();
        /**
         * Each range computed from sales, in call order; the range test clears it before every
         * run.
         */
        final List<DateRange> implRanges = new ArrayList<>();

        public void saveRankingTableToCache(String rankingKey, StatisticsRankingTable<KeyTotal> ranking) {
            tables.put(rankingKey, ranking);
        }

        public StatisticsRankingTable<KeyTotal> accumulateRankingTableToCache(String rankingKey, StatisticsRankingTable<KeyTotal> touched, boolean ifAccumulate) {
            // Merges the stored table for the key, which is null when there is none, with the
            // touched table, passing createEmptyElement as the element factory. The result is
            // stored only when ifAccumulate is true but is returned in both cases.
            StatisticsRankingTable<KeyTotal> full = StatisticsRankingTable.accumulateRankings(this::createEmptyElement, tables.get(rankingKey), touched);
            if (ifAccumulate) {
                tables.put(rankingKey, full);
            }
            return full;
        }

        public Optional<NativeDateScoreRankingScheme> queryNatureTimeRankingScheme(String md5, TimeRegionUnit unit, Date offset) {
            // Builds the union key with NativeDateScoreRankingScheme.countRegionUnionKey, so both
            // overloads look up the same map entry.
            return queryNatureTimeRankingScheme(md5, NativeDateScoreRankingScheme.countRegionUnionKey(unit, offset));
        }

        public Optional<NativeDateScoreRankingScheme> queryNatureTimeRankingScheme(String md5, String unitOffsetUnion) {
            return Optional.ofNullable(schemes.get(md5 + unitOffsetUnion));
        }

        public List<NativeDateScoreRankingScheme> queryBatchNatureTimeRankingScheme(String md5, Set<String> unitOffsetUnions) {
            // Keys without a scheme are dropped, so the list can be shorter than the set and
            // follows the set's iteration order.
            return unitOffsetUnions.stream().map(key -> schemes.get(md5 + key)).filter(s -> s != null).collect(Collectors.toList());
        }

        public NativeDateScoreRankingScheme initThenSaveNatureRankingScheme(ShopParams params, TimeRegionUnit unit, Date offset) {
            // The scheme gets the dimension, unit, offset, params md5, a size cap of 10 from
            // maxCacheRankingElementSize, and the serialized params. It is stored under its own
            // md5 and region key so that later lookups find it.
            NativeDateScoreRankingScheme scheme = NativeDateScoreRankingScheme.createByBasicField(showStatisticsDimension(), unit, offset,
                    params.uniqueSerializeMd5(), maxCacheRankingElementSize(unit), params.uniqueSerialize());
            schemes.put(scheme.getParamsSerializeMd5() + scheme.getRegionUnionKey(), scheme);
            return scheme;
        }

        public StatisticsRankingTable<KeyTotal> statisticsDateRangeRankingFromImpl(DateRange range, ShopParams params, int topSize) {
            implRanges.add(range);
            // Sales of the params' shop in [min, max), summed per key.
            Map<String, Long> totals = sales(params.shop, range.getMinDate(), range.getMaxDate()).stream()
                    .collect(Collectors.groupingBy(Sale::key, Collectors.summingLong(Sale::value)));
            // Highest score first, cut to topSize; with topSize 2 only the two largest totals are
            // kept.
            List<KeyTotal> elements = totals.entrySet().stream().map(e -> new KeyTotal(e.getKey(), e.getValue()))
                    .sorted(RankingElementSummationAmount.rankingSorterDesc()).limit(topSize).collect(Collectors.toList());
            return StatisticsRankingTable.create(elements);
        }

        public Optional<StatisticsRankingTable<KeyTotal>> queryCacheRankingTable(String rankingKey, Optional<Integer> headOptional) {
            // headOptional is ignored, so the whole cached table is returned.
            return Optional.ofNullable(tables.get(rankingKey));
        }

        public Map<String, StatisticsRankingTable<KeyTotal>> queryBatchCacheRankingTable(Map<String, Optional<Integer>> keyHeads) {
            // Only keys that are already cached appear in the result map.
            return keyHeads.keySet().stream().filter(tables::containsKey).collect(Collectors.toMap(Function.identity(), tables::get));
        }

        public int maxCacheRankingElementSize(TimeRegionUnit unit) {
            return 10;
        }

        public void updateSchemeTouchPoint(String md5, TimeRegionUnit unit, Date offset, Date touchLimit, Optional<Boolean> touchUpper) {
            // orElseThrow makes it a precondition that the scheme was created earlier; updating an
            // unknown scheme throws NoSuchElementException.
            NativeDateScoreRankingScheme scheme = queryNatureTimeRankingScheme(md5, unit, offset).orElseThrow();
            scheme.setTouchUpperLimit(touchLimit);
            // The fully-touched flag changes only when a value is given; an empty Optional keeps
            // the old flag.
            touchUpper.ifPresent(scheme::setTouchFullyScope);
        }

        public KeyTotal createEmptyElement(String elementKey) {
            return new KeyTotal(elementKey, 0);
        }

        public RankingDimension showStatisticsDimension() {
            // The dimension as a lambda returning "sale-ranking".
            return () -> "sale-ranking";
        }

        public TimeRegionUnit acceptStatisticsOriginMaxUnit() {
            return TimeRegionUnit.month;
        }

        public TimeRegionUnit acceptCacheStatisticsMinDateUnit() {
            return TimeRegionUnit.day;
        }

        public long maxCacheStatisticsIncrementMilliseconds() {
            return 0;
        }

        public Optional<TimeRegionUnit> acceptSkipStatisticsDefectDateUnit() {
            return Optional.empty();
        }
    }

    /**
     * Brute-force totals per key for shop s1 over [min, max), the reference the ranking is
     * compared with.
     */
    static Map<String, Long> expectedTotals(Date min, Date max) {
        return sales("s1", min, max).stream().collect(Collectors.groupingBy(Sale::key, Collectors.summingLong(Sale::value)));
    }

    @Test
    void topKeysOfARangeMergeCachedDaysAndTheChipAndAreRankedByTheMergedTotals() {
        SaleRanking feature = new SaleRanking();
        // No pool size and no thread factory, the same setup the summation tests use for their
        // syncProcess.
        ForkQueryProcess process = ForkQueryProcess.create(Optional.empty(), null);
        // The range covers the whole days 2024-04-01 to 2024-04-09 plus a chip from 2024-04-10
        // 00:00 to 10:40.
        Date min = at("2024-04-01"), max = at("2024-04-10 10:40:00");
        Map<String, Long> expected = expectedTotals(min, max);
        // The two keys with the largest totals, in descending order.
        List<String> expectedTop = expected.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .limit(2).map(Map.Entry::getKey).toList();

        // Two runs: the first fills the cache and the second must give the same result. implRanges
        // is cleared each time, so after the loop it holds only the second run's computations.
        for (int run = 0; run < 2; run++) {
            feature.implRanges.clear();
            // topSize 2, with 2024-06-01 as the limit date, which lies after the whole range.
            StatisticsRankingTable<KeyTotal> top = feature.statisticsCustomDateRangeRanking(() -> process, S1, DateRange.create(min, max), 2, at("2024-06-01"));
            assertEquals(expectedTop, top.stream().map(KeyTotal::getCountKey).toList());
            assertEquals(expectedTop.stream().map(expected::get).toList(), top.stream().map(e -> e.total).toList());
            assertEquals(2, top.getSize());
        }
        // After the second run exactly one range was computed, from 2024-04-10 00:00 to the 10:40
        // end, so the nine whole days came from cache.
        assertEquals(List.of(at("2024-04-10"), max), feature.implRanges.stream().flatMap(r -> java.util.stream.Stream.of(r.getMinDate(), r.getMaxDate())).toList(),
                "the second run reads the whole regions from cache and computes only the chip");
        // The day scheme for 2024-04-08 is found under the md5 plus TimeRegionRange's union
        // string, which must equal the key the scheme was stored with. A full day inside the range
        // is marked as fully touched.
        assertTrue(feature.schemes.get(S1.uniqueSerializeMd5() + TimeRegionRange.create(TimeRegionUnit.day, at("2024-04-08")).unitOffsetUnionString())
                .ifTouchFullyScope());
    }

    @Test
    void mergedListsLeaveTheCallersElementsAsTheyWere() {
        KeyTotal first = new KeyTotal("a", 5);
        // a gets 5 + 3 = 8 and b gets 1, so a ranks first, and first still holds 5 afterwards.
        List<KeyTotal> merged = RankingElementSummationAmount.accumulateRankings(key -> new KeyTotal(key, 0),
                List.of(first), List.of(new KeyTotal("b", 1), new KeyTotal("a", 3)));
        assertEquals(List.of("a", "b"), merged.stream().map(KeyTotal::getCountKey).toList());
        assertEquals(List.of(8L, 1L), merged.stream().map(e -> e.total).toList());
        assertEquals(5, first.total);
    }
}
