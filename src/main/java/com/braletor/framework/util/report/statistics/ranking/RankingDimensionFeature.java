/*
 * Answers ranking queries over a date range by combining cached per-time-unit ranking tables with
 * direct computation from the underlying data. A range is clipped to a usable upper date and split
 * into whole time-unit regions plus leftover chip ranges. Regions whose scheme is fully touched
 * are read from the cache. Other regions are brought up to date incrementally and their increments
 * are merged into the cache. Chips are computed directly, and all partial tables are merged and
 * trimmed to the requested head. Schemes are keyed by the params' md5 plus unit/offset, and each
 * links to a ranking key in the cache; a scheme must exist before its table is written.
 */
package com.braletor.framework.util.report.statistics.ranking;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.exception.DuplicateUniqueKeyPersistentException;
import com.braletor.framework.util.report.statistics.protocol.RankingDimension;
import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.params.QueryParamsOverview;
import com.braletor.framework.util.report.statistics.protocol.process.ProcessContext;
import com.braletor.framework.util.report.statistics.ranking.bean.NativeDateScoreRankingScheme;
import com.braletor.framework.util.report.statistics.ranking.bean.RankingElementSummationAmount;
import com.braletor.framework.util.report.statistics.ranking.bean.StatisticsRankingTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 基于默认统计能力排序统计
 */
public interface RankingDimensionFeature<P extends StatisticsSerializeParams, E extends RankingElementSummationAmount<E>> extends RankingStatistics<P, E> {

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * logger; it records the ignored unique-key conflicts during scheme creation.
     */
    Logger logger = LogManager.getLogger(RankingDimensionFeature.class);

    @Override
    default String showStatisticsFeatureKey() {
        // The feature key comes from the dimension, so two implementations reporting the same
        // dimension report the same key.
        return showStatisticsDimension().showDimensionStringKey();
    }

    /**
     * 保存 排序榜单缓存
     *
     * @param rankingKey
     * @param ranking
     */
    void saveRankingTableToCache(String rankingKey, StatisticsRankingTable<E> ranking);

    /**
     * 将 需要触达的 榜单 整理 将元素 叠加进入到 缓存 作为原始数据
     *
     * @param rankingKey
     * @param requireTouchRanking
     * @param ifAccumulate
     * @return
     */
    StatisticsRankingTable<E> accumulateRankingTableToCache(String rankingKey, StatisticsRankingTable<E> requireTouchRanking, boolean ifAccumulate);

    Optional<NativeDateScoreRankingScheme> queryNatureTimeRankingScheme(String uniqueMd5, TimeRegionUnit unit, Date offset);

    /**
     * unitOffsetUnion is the string form produced by TimeRegionRange.unitOffsetUnionString, the
     * same value the batch lookup below takes as a set.
     */
    Optional<NativeDateScoreRankingScheme> queryNatureTimeRankingScheme(String uniqueMd5, String unitOffsetUnion);

    List<NativeDateScoreRankingScheme> queryBatchNatureTimeRankingScheme(String uniqueMd5, Set<String> unitOffsetUnions);

    /**
     * Must return a non-null scheme, which the wrapper taking a TimeRegionRange asserts; it may
     * throw DuplicateUniqueKeyPersistentException when the scheme already exists, and that wrapper
     * handles it.
     */
    NativeDateScoreRankingScheme initThenSaveNatureRankingScheme(P params, TimeRegionUnit unit, Date offset);

    /**
     * Computes a ranking directly from the underlying data, keeping at most topSize elements; used
     * both for chip ranges and for the not-yet-touched part of a cached region.
     */
    StatisticsRankingTable<E> statisticsDateRangeRankingFromImpl(DateRange dateRange, P params, int topSize);

    /**
     * An empty headOptional is passed when whole tables are merged, so the head only limits what
     * callers outside the merge receive.
     */
    Optional<StatisticsRankingTable<E>> queryCacheRankingTable(String rankingKey, Optional<Integer> headOptional);

    Map<String, StatisticsRankingTable<E>> queryBatchCacheRankingTable(Map<String, Optional<Integer>> keyHeadOptionalMapper);

    /**
     * 某个时间单位的榜单 最多保存多少个元素
     *
     * @return
     */
    int maxCacheRankingElementSize(TimeRegionUnit unit);

    /**
     * 批量查询榜单 所有key 使用同一个 headOptional
     *
     * @param keys
     * @param headOptional
     * @return
     */
    default Map<String, StatisticsRankingTable<E>> queryBatchCacheRankingTable(Set<String> keys, Optional<Integer> headOptional) {
        // Keys come from a Set, so toMap never meets a duplicate key; each key maps to the same
        // head option.
        Map<String, Optional<Integer>> keyHeadOptionalMapper = keys.stream().collect(Collectors.toMap(Function.identity(), key -> headOptional));
        return queryBatchCacheRankingTable(keyHeadOptionalMapper);
    }

    /**
     * touchLimit is the date the scheme's statistics have now reached; the optional flag records
     * whether the ranking hit its upper limit.
     */
    void updateSchemeTouchPoint(String uniqueMd5, TimeRegionUnit unit, Date offset, Date touchLimit, Optional<Boolean> touchUpperLimitOptional);

    /**
     * 请子类 传入一个空的  具备具体类型的 实例
     *
     * @param elementKey
     * @return
     */
    E createEmptyElement(String elementKey);

    RankingDimension showStatisticsDimension();

    /**
     * 最大原始统计点
     *
     * @return
     */
    TimeRegionUnit acceptStatisticsOriginMaxUnit();

    /**
     * 能接入最小的 方便缓存的 统计粒度
     *
     * @return 例如接入的最小缓存 是天级别
     */
    TimeRegionUnit acceptCacheStatisticsMinDateUnit();

    /**
     * 增量统计范围 小于该毫秒数时 不更新缓存进度
     *
     * @return
     */
    long maxCacheStatisticsIncrementMilliseconds();

    /**
     * 元素key为空 的空元素 用于 previewValidate 校验
     *
     * @return
     */
    default E utilFullyEmptyElement() {
        return createEmptyElement("");
    }

    /**
     * 接入要不要跳过 统计 不完全的日期单位 可以 由子类视情况而定
     *
     * @return
     */
    Optional<TimeRegionUnit> acceptSkipStatisticsDefectDateUnit();

    /**
     * 计算 历史 有用统计上限
     *
     * @param historyLimitDate 上限
     * @return
     */
    default Date countUsefulHistoryLimitDate(Date historyLimitDate) {
        // When a skip unit is configured, the limit date is moved by that unit's
        // nearLazyFenceRangeDate; otherwise the caller's date is used unchanged.
        return acceptSkipStatisticsDefectDateUnit().map(unit -> unit.nearLazyFenceRangeDate(historyLimitDate)).orElse(historyLimitDate);
    }

    default boolean ifSkipCacheStatisticsIncrement(long milliseconds) {
        // Strictly less than: if the configured value is 60000, a 30000 ms increment is skipped
        // and a 60000 ms one is not.
        return milliseconds < maxCacheStatisticsIncrementMilliseconds();
    }


    /**
     * 校验 子类的配置是否可用
     */
    default void previewValidate() {
        // One exception factory serves both checks, so every configuration failure carries the
        // programConfigJava status and the same message prefix.
        Function<String, ServerException> supplier = message -> new ServerException(Status.Server.programConfigJava, "程序使用有问题需要检查utilFullyEmptyElement()出错,%s", message);

        // The empty element built with an empty key must still pass validateOriginComplete; this
        // checks the subclass's createEmptyElement output before any statistics run.
        utilFullyEmptyElement().validateOriginComplete(supplier);

        TimeRegionUnit maxUnit = acceptStatisticsOriginMaxUnit();
        // Only year, season, month, week and day are accepted as the largest origin unit; any
        // other unit makes the check below throw.
        List<TimeRegionUnit> supportMaxUnits = Stream.of(TimeRegionUnit.year, TimeRegionUnit.season, TimeRegionUnit.month,
                TimeRegionUnit.week, TimeRegionUnit.day).collect(Collectors.toList());
        if (!supportMaxUnits.contains(maxUnit)) {
            throw supplier.apply(String.format("最大支持的统计点:[%s]应该在此范围内:%s", maxUnit, supportMaxUnits));
        }
    }

    /**
     * 更新进度表的 统计信息到何时
     *
     * @param params
     * @param regionRange
     * @param touchLimit                更新到 touchLimit时间点
     * @param touchUpperLimitOptional   当前排序榜是不是 触及了上限
     */
    default void updateSchemeTouchPoint(P params, TimeRegionRange regionRange, Date touchLimit, Optional<Boolean> touchUpperLimitOptional) {
        // Schemes are looked up by the params' md5 plus the region's unit and offset, the same
        // identity used by the queries.
        updateSchemeTouchPoint(params.uniqueSerializeMd5(), regionRange.getUnit(), regionRange.getOffset(), touchLimit, touchUpperLimitOptional);
    }

    /**
     * 查询一个 自然时间排序方案 不存在则初始化
     *
     * @param params
     * @param regionRange
     * @return
     */
    default NativeDateScoreRankingScheme queryOrInitNatureTimeRankingScheme(P params, TimeRegionRange regionRange) {
        // orElseGet means creation runs only when the lookup comes back empty.
        return queryNatureTimeRankingScheme(params, regionRange).orElseGet(() -> initThenSaveNatureRankingScheme(params, regionRange));
    }

    default Optional<NativeDateScoreRankingScheme> queryNatureTimeRankingScheme(P params, TimeRegionRange regionRange) {
        return queryNatureTimeRankingScheme(params.uniqueSerializeMd5(), regionRange.getUnit(), regionRange.getOffset());
    }

    default List<NativeDateScoreRankingScheme> queryBatchNatureTimeRankingScheme(P params, List<TimeRegionRange> regionRanges) {
        // Collecting to a Set merges regions with the same unit/offset string, so the result can
        // have fewer entries than the input list and does not follow its order.
        return queryBatchNatureTimeRankingScheme(params.uniqueSerializeMd5(),
                regionRanges.stream().map(TimeRegionRange::unitOffsetUnionString).collect(Collectors.toSet()));
    }


    default NativeDateScoreRankingScheme initThenSaveNatureRankingScheme(P params, TimeRegionRange regionRange) {
        NativeDateScoreRankingScheme scheme = null;
        try {
            scheme = initThenSaveNatureRankingScheme(params, regionRange.getUnit(), regionRange.getOffset());
            // assertNormal throws the supplied exception when the condition is false; the plain
            // assert after it only acts when JVM assertions are enabled.
            AssertUtil.assertNormal(scheme != null, () -> new ServerException("initThenSaveNatureRankingScheme 方法必须有返回值"));
            assert scheme != null;
        } catch (DuplicateUniqueKeyPersistentException e) {
            /**
             * 唯一约束冲突 时 忽略异常 再去取一下 已存在的数据即可
             */
            logger.debug("记录一个可以忽略的异常", e);
            // Another caller created the same scheme first, so the stored one is re-read; this
            // path returns before the empty-table save below.
            logger.warn(String.format("出现一个唯一约束异常 field:[%s],key:[%s],%s  当前异常可以忽略",
                    e.getUniqueKeyField(), e.getUniqueKey(), e.getMessage()));
            return queryNatureTimeRankingScheme(params, regionRange)
                    .orElseThrow(() -> new ServerException("发现联合唯一约束key:[%s]冲突又查不到数据params:[%s],region:%s",
                            e.getUniqueKey(), params.uniqueSerialize(), regionRange));
        }
        /**
         * 为方案 存入一个空榜单缓存
         */
        saveRankingTableToCache(scheme.getRankingKey(), StatisticsRankingTable.createEmpty());
        return scheme;
    }

    /**
     * Typical flow: if the split yields two whole regions and only one has a fully touched scheme,
     * that one's table comes from the cache, the other goes through
     * statisticsNativeDateOneScopeRanking, and any chips go straight to the implementation.
     */
    default StatisticsRankingTable<E> statisticsDateRangeRanking(ProcessContext context, P params, DateRange dateRange, Optional<Integer> headOptional, Date queryLimitDate) {
        previewValidate();
        //将统计日期 限定在 上限日期内 不抛出异常
        Date realStatisticsLimitDate = countUsefulHistoryLimitDate(queryLimitDate);
        // Clipping here keeps every later step, including the split, from reaching past the usable
        // limit date.
        DateRange fullyStatisticsDateRange = dateRange.limitUpperDate(realStatisticsLimitDate);
        //收集 不能按统计单位填满的 零碎区间 再从底层自行获取
        List<DateRange> regionChipDateRanges = new ArrayList<>();

        //零碎区间 按最小缓存单位的上限 保留元素
        int retainSize = maxCacheRankingElementSize(acceptCacheStatisticsMinDateUnit());
        //拆分出 按统计单位填满的区间
        List<TimeRegionRange> requireQueryRegions = TimeRegionRange.splitRangeLessPointHandleChip(fullyStatisticsDateRange,
                acceptCacheStatisticsMinDateUnit(), acceptStatisticsOriginMaxUnit(), regionChipDateRanges::add);

        // Only schemes reporting ifTouchFullyScope are trusted as complete; their tables are
        // fetched in one batch with no head limit, null tables dropped, and merged into one table,
        // or an empty table when there are none.
        List<NativeDateScoreRankingScheme> fullyCacheRegionUnionKeys = queryBatchNatureTimeRankingScheme(params, requireQueryRegions)
                .stream().filter(NativeDateScoreRankingScheme::ifTouchFullyScope)
                .collect(Collectors.toList());
        /**
         * 将已满格缓存的 榜单 整合出来
         */
        StatisticsRankingTable<E> fullyCacheRanking = queryBatchCacheRankingTable(
                fullyCacheRegionUnionKeys.stream().map(NativeDateScoreRankingScheme::getRankingKey).collect(Collectors.toSet()), Optional.empty()
        ).values().stream().filter(Objects::nonNull).reduce(StatisticsRankingTable.reduceAccumulator(this::createEmptyElement))
                .orElse(StatisticsRankingTable.createEmpty());
        /**
         * 未满格缓存的区间 逐个统计
         */
        List<Supplier<StatisticsRankingTable<E>>> futureRequireCountRegionRankings = requireQueryRegions.stream().filter(
                region -> !fullyCacheRegionUnionKeys.stream().map(NativeDateScoreRankingScheme::getRegionUnionKey).collect(Collectors.toSet()).contains(region.unitOffsetUnionString())
        ).sorted(TimeRegionRange.randomSorter()).map(
                region -> context.getProcess().pushQuery(() -> statisticsNativeDateOneScopeRanking(context, params, region, Optional.empty(), realStatisticsLimitDate), QueryParamsOverview.create(params, region))
        ).collect(Collectors.toList());

        // Each chip range is computed directly, capped at retainSize, the element cap of the
        // smallest cache unit; chips are never written to the cache.
        List<Supplier<StatisticsRankingTable<E>>> futureRegionChipDateRangeRankings = regionChipDateRanges.stream().map(
                regionChip -> context.getProcess().pushQuery(() -> statisticsDateRangeRankingFromImpl(regionChip, params, retainSize), QueryParamsOverview.create(params, regionChip))
        ).collect(Collectors.toList());

        // pushQuery returns suppliers; results are only gathered here by calling get. The
        // non-cached regions were pushed in the order given by randomSorter, and each one updates
        // its own cache entry as it is computed.
        StatisticsRankingTable<E> requireCountRegionRanking = futureRequireCountRegionRankings.stream()
                .map(Supplier::get)
                .reduce(StatisticsRankingTable.reduceAccumulator(this::createEmptyElement))
                .orElse(StatisticsRankingTable.createEmpty());
        StatisticsRankingTable<E> regionChipDateRangeRanking = futureRegionChipDateRangeRankings.stream()
                .map(Supplier::get)
                .reduce(StatisticsRankingTable.reduceAccumulator(this::createEmptyElement))
                .orElse(StatisticsRankingTable.createEmpty());

        // reduceAccumulator receives createEmptyElement so the merge can build elements of the
        // concrete type. If all three parts are empty, the result is an empty table.
        StatisticsRankingTable<E> fullyScopeRanking = Stream.of(fullyCacheRanking, requireCountRegionRanking, regionChipDateRangeRanking)
                .reduce(StatisticsRankingTable.reduceAccumulator(this::createEmptyElement))
                .orElse(StatisticsRankingTable.createEmpty());
        //填充元数据
        fullyScopeRanking.markResultMeta(realStatisticsLimitDate);

        // Metadata and the process record are attached before trimming, then retainLimitHead cuts
        // the merged table to the requested head.
        fullyScopeRanking.fillQueryProcess(context.getProcess());
        //截取前 head 个
        return fullyScopeRanking.retainLimitHead(headOptional);
    }

    @Override
    default StatisticsRankingTable<E> statisticsNativeDateRanking(ProcessContext context, P params, TimeRegionRange regionRange, int topSize, Date queryLimitDate) {
        // topSize is bounded by the cache cap for the region's own unit: with a cap of 100,
        // topSize 100 passes and 101 throws.
        int limitHead = maxCacheRankingElementSize(regionRange.getUnit());
        if (topSize > limitHead) {
            throw new ServerException(Status.Server.programConfigJava, "不允许使用topSize:[%s]上限为:[%s]", topSize, limitHead);
        }
        // The region is turned back into a plain date range and runs the general path, so it may
        // be served from cached tables of the region's units.
        return statisticsDateRangeRanking(context, params, regionRange.showDateRange(), Optional.of(topSize), queryLimitDate);
    }

    /**
     * 统计 单个自然时间范围的榜单 增量统计后 累加进缓存
     *
     * @param context
     * @param params
     * @param regionRange
     * @param headOptional
     * @param queryLimitDate
     * @return
     */
    default StatisticsRankingTable<E> statisticsNativeDateOneScopeRanking(ProcessContext context, P params, TimeRegionRange regionRange, Optional<Integer> headOptional, Date queryLimitDate) {
        // Validation runs again here because this method is also called as a query on its own.
        previewValidate();
        //上限日期设置
        Date realStatisticsLimitDate = countUsefulHistoryLimitDate(queryLimitDate);
        // Creating a scheme also stores an empty table under its ranking key, so the accumulate
        // and query calls below have an entry to work on.
        NativeDateScoreRankingScheme rankingScheme = queryOrInitNatureTimeRankingScheme(params, regionRange);
        // An empty result means the scheme already covers everything up to the limit date, and the
        // cached table is read with headOptional instead.
        Optional<DateRange> requireTouchRangeOptional = rankingScheme.countRequireTouchRange(realStatisticsLimitDate);

        StatisticsRankingTable<E> ranking = requireTouchRangeOptional.map(requireTouchRange -> {
            //统计 还需要触达的 时间范围内的数据
            StatisticsRankingTable<E> requireTouchRanking = statisticsDateRangeRankingFromImpl(requireTouchRange, params, maxCacheRankingElementSize(regionRange.getUnit()));
            //校验 底层返回的 榜单元素 一定是 完整的
            requireTouchRanking.stream().forEach(element -> element.validateComplete(message -> new ServerException(Status.Server.programConfigJava, "数据有错误%s,数据是:%s", message, element)));

            // The increment is sorted descending before it is handed to the cache merge.
            requireTouchRanking.sorterDesc();
            // For a short increment, false is passed as ifAccumulate and the scheme's touch point
            // is not advanced, so this range is not recorded as done.
            boolean skipUpdateScheme = ifSkipCacheStatisticsIncrement(requireTouchRange.showTimeScopeMilliseconds());

            //合并 榜单到底层缓存 进行存储
            StatisticsRankingTable<E> fullyRanking = accumulateRankingTableToCache(rankingScheme.getRankingKey(), requireTouchRanking, !skipUpdateScheme);
            if (!skipUpdateScheme) {
                // Progress moves to the end of the range just counted, together with whether the
                // scheme has reached its upper limit at this limit date.
                updateSchemeTouchPoint(params, regionRange,
                        requireTouchRange.getMaxDate(),
                        Optional.of(rankingScheme.ifTouchRangeUpperLimit(realStatisticsLimitDate))
                );
            }
            // In this branch the full merged table is returned; headOptional only limits the
            // branch that reads the cache.
            return fullyRanking;
        }).orElseGet(
                () -> queryCacheRankingTable(rankingScheme.getRankingKey(), headOptional).orElse(StatisticsRankingTable.createEmpty())
        );
        //填充元数据
        ranking.markResultMeta(realStatisticsLimitDate);
        // Both branches receive the same limit-date metadata and process record.
        ranking.fillQueryProcess(context.getProcess());
        return ranking;
    }

    @Override
    default StatisticsRankingTable<E> statisticsNativeDateArrayRanking(ProcessContext context, P params, TimeRegionUnit regionUnit, DateRange scopeRange, int topSize, Date queryLimitDate) {
        previewValidate();
        Date realStatisticsLimitDate = countUsefulHistoryLimitDate(queryLimitDate);

        Date rangeMinDate = scopeRange.getMinDate();
        Date rangeMaxDate = scopeRange.getMaxDate();

        // The scope range is rebuilt from its min and max dates and passed to the general path,
        // with topSize as the head.
        StatisticsRankingTable<E> result = statisticsDateRangeRanking(context, params, DateRange.create(rangeMinDate, rangeMaxDate), Optional.of(topSize), queryLimitDate);
        //填充元数据
        result.markResultMeta(realStatisticsLimitDate);
        // Metadata and the process record are applied again to the table returned by the general
        // path.
        result.fillQueryProcess(context.getProcess());
        return result;
    }

    @Override
    default StatisticsRankingTable<E> statisticsCustomDateRangeRanking(ProcessContext context, P params, DateRange dateRange, int topSize, Date queryLimitDate) {
        previewValidate();
        // The custom range goes to the general path unchanged; topSize becomes the head used to
        // trim the merged table.
        StatisticsRankingTable<E> result = statisticsDateRangeRanking(context, params, dateRange, Optional.of(topSize), queryLimitDate);
        return result;
    }

}
