/*
 * Computes sums for one statistics dimension over date ranges by combining cached sums for natural
 * time regions with direct computation by the implementation. Most public entry points first run
 * previewValidate and adjust the query limit date with countUsefulHistoryLimitDate. They then
 * reach one of two paths. statisticsMultiParamsDateRangeSummation splits a range into natural
 * regions and leftover chips, queries the cache once, defers the missing work as process queries,
 * and merges the results for each params. statisticsRegionRangeArraySummationArray resolves an
 * explicit list of regions from the cache, or computes them one by one. An uncached natural region
 * is computed in statisticsNativeDateSummationFromCacheOrImpl, which saves it only through
 * executePersistentAddRecord.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.core.exception.LogicException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.function.FinalUsefulBean;
import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.protocol.SummationDimension;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.params.QueryParamsOverview;
import com.braletor.framework.util.report.statistics.protocol.process.ProcessContext;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionChildrenRegionSummationLine;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionTimeOutNames;
import com.braletor.framework.util.report.statistics.summation.bean.SummationElementAmount;
import com.braletor.framework.util.report.statistics.summation.bean.array.MultiParamsNativeRegionSummationArray;
import com.braletor.framework.util.report.statistics.summation.bean.array.NativeRegionArraySummationArray;
import com.braletor.framework.util.report.statistics.summation.bean.compare.BothSameRoundSummationCompare;
import com.braletor.framework.util.report.statistics.summation.bean.compare.BothSummationCompare;
import com.braletor.framework.util.report.statistics.summation.bean.compare.NativeRegionChildrenRegionSummationLineCompare;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * 在一个维度下面进行求和统计,从缓存和具体实现之间取合适的汇总
 * @param <P> 统计参数
 */
public interface SummationDimensionFeature<P extends StatisticsSerializeParams> extends SummationStatistics<P> {


    /**
     * 统计维度
     */
    SummationDimension showStatisticsDimension();


    /**
     * The feature key is the dimension's string key, so every implementation sharing a dimension
     * shares the same key.
     */
    @Override
    default String showStatisticsFeatureKey(){
        return showStatisticsDimension().showDimensionStringKey();
    }

    //~abstract data support
    /**
     * 按区间联合key查询缓存的自然时段求和记录
     */
    Optional<NativeRegionSummationElementAmount> queryNatureDateSummationRecord(P params,
                                                                                String regionUnionKey);

    /**
     * The results are loaded into a map with Collectors.toMap keyed by region union key, so
     * returning two records for one region makes that collect throw IllegalStateException.
     */
    List<NativeRegionSummationElementAmount> queryBatchNatureDateSummationRecord(P params,
                                                                                 List<TimeRegionRange> regionRanges);

    /**
     * This is called only from inside the Runnable handed to executePersistentAddRecord, after the
     * new sum has passed validateRight.
     */
    void saveNatureDateSummationRecord(NativeRegionSummationElementAmount summation);

    /**
     * Single-params form: it wraps the md5 in a one-element set and delegates to the multi-params
     * lookup.
     */
    default List<NativeRegionSummationElementAmount> queryBatchNatureDateSummationRecord(String paramsUniqueSerializeMd5, Set<String> regionUnionKeys){
        return queryMultiParamsBatchNatureDateSummationRecord(Stream.of(paramsUniqueSerializeMd5).collect(Collectors.toSet()),regionUnionKeys);
    }

    /**
     * Records may come back for any mix of the given md5s and region keys; the caller groups them
     * by the combined region and params key and requires exactly one record per key.
     */
    List<NativeRegionSummationElementAmount> queryMultiParamsBatchNatureDateSummationRecord(Set<String> paramsMd5Set,
                                                                                           Set<String> regionUnionKeys);




    /**
     * 具体实现,没有缓存,根据params查询时段内的底层数据,进行具体的数据计算
     */
    SummationElementAmount statisticsDateRangeSummationFromImpl(P params, DateRange dateRange);

    /**
     * 支持统计的最大时间单位,需在previewValidate允许的范围内
     */
    TimeRegionUnit acceptStatisticsOriginMaxUnit();

    /**
     * 缓存统计的最小时间单位
     */
    TimeRegionUnit acceptCacheStatisticsMinDateUnit();

    /**
     * 统计时段跳过数据漏洞时间
     */
    Optional<TimeRegionUnit> acceptSkipStatisticsDefectDateUnit();

    /**
     * 实现方自定义的前置检查
     */
    void previewValidateImpl();

    // 按跳过漏洞的时间单位修正历史限制时间
    default Date countUsefulHistoryLimitDate(Date historyLimitDate){
        // When a skip unit is configured, the unit's nearLazyFenceRangeDate replaces the limit
        // date; otherwise the limit date is returned unchanged.
        return acceptSkipStatisticsDefectDateUnit().map(unit ->
                unit.nearLazyFenceRangeDate(historyLimitDate)).orElse(historyLimitDate);
    }

    /**
     * The factory builds a ServerException whose message embeds the error text reported by
     * SummationElementAmount.validateRight.
     */
    default Function<String, CustomException> validateExceptionSupplierSummationAmountRight(){
        return error -> new ServerException(Status.Server.programConfigJava,"求和记录不完整,%s",error);
    }

    /**
     * 持久化执行addRecord,传入的Runnable必须被执行
     */
    void executePersistentAddRecord(Runnable persistRunnable);


    /**
     * Runs the built-in check on the maximum unit first and the implementation's
     * previewValidateImpl after it, so an implementation hook never sees an unsupported max unit.
     */
    default void previewValidate(){
        Function<String, ServerException> supplier = message -> new ServerException(Status.Server.programConfigJava,
                "程序使用有问题需要检查utilFullyEmptyItem()出错,%s",message);
        TimeRegionUnit originMaxUnit = acceptStatisticsOriginMaxUnit();
        // Only these five units are accepted as the maximum origin unit; any other value from
        // acceptStatisticsOriginMaxUnit fails here before any query runs.
        List<TimeRegionUnit> supportMaxUnits = Stream.of(TimeRegionUnit.year, TimeRegionUnit.season, TimeRegionUnit.month,
                TimeRegionUnit.day, TimeRegionUnit.week).collect(Collectors.toList());
        if(!supportMaxUnits.contains(originMaxUnit)){
            throw supplier.apply(String.format("最大支持的统计点:[%s]应该在此范围内:%s",originMaxUnit,supportMaxUnits));
        }
        this.previewValidateImpl();
    }

    /**
     * Every direct computation goes through this check, so an incomplete sum raises a
     * ServerException instead of being merged or cached.
     */
    default SummationElementAmount statisticsDateRangeSummationFromImplWithTypeValidate(P params, DateRange dateRange){
        SummationElementAmount implSummation = this.statisticsDateRangeSummationFromImpl(params, dateRange);
        implSummation.validateRight(error -> validateExceptionSupplierSummationAmountRight().apply(error));
        return implSummation;
    }

    /**
     * 查询限制时间 >= 统计最大时间 才当成一次有效的缓存请求
     */
    default boolean ifRequireSaveToCache(Date statisticsMaxDate, Date queryLimitDate){
        // Equal dates count as complete. For example, a region whose max date is Jan 31 is cached
        // for a limit of Jan 31 or Feb 1, but not for a limit of Jan 15, which would store a
        // partial sum.
        return !queryLimitDate.before(statisticsMaxDate);
    }

    default void validateNativeDateRegionRangeArray(TimeRegionUnit regionUnit, DateRange dateRange){
        // Delegates to the unit's own check that the range's end points sit on its natural
        // boundaries, and turns any error into a ServerException.
        regionUnit.validateNativeDateRightPoint(dateRange,error -> new ServerException(Status.Server.programConfigJava,
                "类型为:[%s],自然时间序列参数错误%s未作前置检查,%s",regionUnit,dateRange,error));
    }

    /**
     * 指定参数日期区间求和,从缓存和具体实现之间取合适的汇总
     */
    default SummationElementAmount statisticsOneParamsDateRangeSummation(ProcessContext context,P params, DateRange dateRange, Date queryLimitDate){
        // The batch path below does not call previewValidate itself, so this single-params entry
        // point runs it first.
        this.previewValidate();
        Date realStatisticsLimitDate = countUsefulHistoryLimitDate(queryLimitDate);
        String paramsMd5Key = params.uniqueSerializeMd5();

        // The params is wrapped in a one-element list and sent through the batch path with the
        // adjusted limit. Its result is then picked out of the returned map by the same md5.
        SummationElementAmount result = this.statisticsMultiParamsDateRangeSummation(context,Stream.of(params).collect(Collectors.toList())
                ,dateRange,realStatisticsLimitDate).get(params.uniqueSerializeMd5());
        AssertUtil.assertNormal(Objects.nonNull(result),
                () -> new LogicException(Status.Logic.def,"前面数据处理错误,没有:[%s]对应结果",paramsMd5Key));
        // Meta is marked with the adjusted limit, not the raw queryLimitDate the caller passed.
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        return result;
    }


    /**
     * 多个参数日期区间求和: 缓存的自然区间 + 未缓存的自然区间查询 + 零碎区间查询,按参数合并
     */
    default Map<String,SummationElementAmount> statisticsMultiParamsDateRangeSummation(ProcessContext context,List<P> paramsList, DateRange dateRange, Date queryLimitDate){
        // The whole range is clipped to the limit date first, so neither the natural regions nor
        // the chips reach past it.
        DateRange fullyStatisticsDateRange = dateRange.limitUpperDate(queryLimitDate);
        List<String> paramsMd5List = paramsList.stream()
                .map(StatisticsSerializeParams::uniqueSerializeMd5).collect(Collectors.toList());

        // The split call fills this list through the callback with the pieces of the range that it
        // does not return as natural regions. Those pieces are always computed directly and never
        // cached.
        List<DateRange> regionChipDateRanges = new ArrayList<>();
        // Regions are split between the cache's minimum unit and the origin maximum unit; only
        // these regions are looked up in the cache.
        List<TimeRegionRange> requireQueryRegions =
                TimeRegionRange.splitRangeLessPointHandleChip(fullyStatisticsDateRange,
                        acceptCacheStatisticsMinDateUnit(),acceptStatisticsOriginMaxUnit(),regionChipDateRanges::add);


        // One batch cache query covers every params md5 and every region key, instead of one query
        // per pair.
        List<NativeRegionSummationElementAmount> cacheRegionSummations =
                this.queryMultiParamsBatchNatureDateSummationRecord(new HashSet<>(paramsMd5List),
                requireQueryRegions.stream().map(TimeRegionRange::unitOffsetUnionString)
                .collect(Collectors.toSet()));

        // Grouping by the combined region and params key makes any duplicate cached record
        // visible; the assertion below fails if any key holds more than one record.
        Map<String, List<NativeRegionSummationElementAmount>> cacheRegionParamsMd5DateSummationMapper =
                cacheRegionSummations
                .stream()
                .collect(Collectors.groupingByConcurrent(NativeRegionSummationElementAmount::showRegionAndParamsMd5UnionKey));
        cacheRegionParamsMd5DateSummationMapper.forEach((key,list) ->
                AssertUtil.assertDataComplete(list.size() == 1,
                        "统计之求和中发现cache中有:[%s]个重复(key:[%s])的数据:%s",list.size(),key,list)
                );

        // This returns true when the cache has no record for the params and region pair, so the
        // filter that uses it keeps only the regions still to be computed.
        BiPredicate<P,TimeRegionRange> cacheParamsMd5RegionSummationsFound =
                (params,region) -> {
                    String mapperKey = NativeRegionSummationElementAmount.showRegionAndParamsMd5UnionKey(region, params);
                    return !cacheRegionParamsMd5DateSummationMapper.containsKey(mapperKey); //缓存中没有找到才需要查询
                };

        // The same cached records are grouped again by params md5 alone, ready for the final
        // merge.
        Map<String, List<NativeRegionSummationElementAmount>> cacheParamsMd5SummationsMapper =
        cacheRegionSummations.stream()
                .collect(Collectors.groupingByConcurrent(NativeRegionSummationElementAmount::getParamsSerializeMd5));

        Map<String,List<Supplier<SummationElementAmount>>> futureQueriesParamsMd5SummationsMapper = new HashMap<>();

        paramsList.forEach(params -> {
                    // Each uncached region is registered with the process through pushQuery, which
                    // returns a Supplier, in the order given by TimeRegionRange.randomSorter. Each
                    // supplier goes through statisticsNativeDateSummationFromCacheOrImpl, which
                    // checks the cache again for that single region and may save the computed sum.
                    List<Supplier<SummationElementAmount>> futureQueries = requireQueryRegions.stream()
                            .filter(region -> cacheParamsMd5RegionSummationsFound.test(params,region))
                            .sorted(TimeRegionRange.randomSorter())
                            .map(region -> context.getProcess().pushQuery(
                                    this.statisticsNativeDateSummationFromCacheOrImplSupplier(context,params,region,queryLimitDate),
                                    QueryParamsOverview.create(params.uniqueSerializeMd5(),region)
                            ))
                            .collect(Collectors.toList());
                    futureQueriesParamsMd5SummationsMapper.put(params.uniqueSerializeMd5(), futureQueries);
                });

        Map<String,List<Supplier<SummationElementAmount>>> chipFutureParamsMd5SummationsMapper = new HashMap<>();
        paramsList.forEach(params -> {
                    // Chips skip the cache and go straight to the validated implementation query,
                    // also registered through pushQuery.
                    List<Supplier<SummationElementAmount>> summations = regionChipDateRanges.stream()
                            .map(regionChip ->
                                    context.getProcess().pushQuery(() -> this.statisticsDateRangeSummationFromImplWithTypeValidate(params, regionChip),
                                            QueryParamsOverview.create(params.uniqueSerializeMd5(),regionChip))
                            )
                            .collect(Collectors.toList());

                    chipFutureParamsMd5SummationsMapper.put(params.uniqueSerializeMd5(), summations);
                });

        // All region suppliers are resolved before any chip supplier. Their results are kept per
        // params md5 for the merge.
        Map<String,List<SummationElementAmount>> resultQueriesParamsMd5SummationsMapper = new HashMap<>();
        futureQueriesParamsMd5SummationsMapper.forEach((key,list) -> {
            resultQueriesParamsMd5SummationsMapper.put(key,list.stream().map(Supplier::get).collect(Collectors.toList()));
        });

        Map<String,List<SummationElementAmount>> chipResultParamsMd5SummationsMapper = new HashMap<>();
        chipFutureParamsMd5SummationsMapper.forEach((key,list) -> {
            chipResultParamsMd5SummationsMapper.put(key,list.stream().map(Supplier::get).collect(Collectors.toList()));
        });

        Map<String,SummationElementAmount> resultMapper = new HashMap<>();
        //~merge core
        paramsList.stream().map(StatisticsSerializeParams::uniqueSerializeMd5)
                .forEach(paramsMd5 ->{
                    // For each params, cached amounts, computed region amounts and chip amounts
                    // are folded with mergeAmount, starting from an empty instance. Null lists,
                    // such as params with no cached records, are filtered out. For example, a
                    // range of two cached months, one computed month and three chip days merges
                    // six amounts; a params with nothing in any list gets the empty instance.
                    SummationElementAmount paramsMd5AllSummation =
                            Stream.of(cacheParamsMd5SummationsMapper.get(paramsMd5),
                                    resultQueriesParamsMd5SummationsMapper.get(paramsMd5),
                                    chipResultParamsMd5SummationsMapper.get(paramsMd5))
                            .filter(Objects::nonNull)
                            .flatMap(Collection::stream)
                            .map(SummationElementAmount::refAsSummationElementAmount)
                            .reduce(SummationElementAmount.createEmptyInstance(),SummationElementAmount::mergeAmount);;
                    resultMapper.put(paramsMd5,paramsMd5AllSummation);
                });
        return resultMapper;
    }


    default Supplier<SummationElementAmount> statisticsNativeDateSummationFromCacheOrImplSupplier(ProcessContext context,
                                                                                                  P params,
                                                                                                  TimeRegionRange regionRange,
                                                                                                  Date queryLimitDate){
        // Wrapping the call in a Supplier defers the cache check and computation until the process
        // query is resolved.
        return () -> statisticsNativeDateSummationFromCacheOrImpl(context,params,regionRange,queryLimitDate);
    }

    default SummationElementAmount statisticsNativeDateSummationFromCacheOrImpl(ProcessContext context,
                                                                                P params,
                                                                                TimeRegionRange regionRange,
                                                                                Date queryLimitDate){
        // The limit is adjusted here so the computed range stops at the same adjusted date that
        // the merge path uses.
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);

        // A cache hit is returned as stored, without new meta or process details.
        Optional<NativeRegionSummationElementAmount> implAmountOptional =
                queryNatureDateSummationRecord(params, regionRange.unitOffsetUnionString());
        DateRange requireDateRange = regionRange.showDateRange().limitUpperDate(realStatisticsLimitDate);
        return implAmountOptional.map(a -> (SummationElementAmount) a).orElseGet(() -> {
            //~feature 缓存外层,具体实现
            SummationElementAmount summation = this.statisticsDateRangeSummationFromImplWithTypeValidate(params, requireDateRange);
            // The save decision compares the region's mapped date with the raw queryLimitDate, not
            // the adjusted one, so only regions the query fully covers are stored.
            if(ifRequireSaveToCache(regionRange.mapperToDate(),queryLimitDate)){
                // The flag records whether the Runnable actually ran. The assertion right after
                // fails if executePersistentAddRecord returned without running it, which would
                // mean the sum was never saved.
                FinalUsefulBean<Boolean> bean = FinalUsefulBean.of(false);
                this.executePersistentAddRecord(() -> {
                    bean.apply(b -> true);
                    saveNatureDateSummationRecord(NativeRegionSummationElementAmount.create(params,regionRange,summation));
                });
                AssertUtil.assertNotFatalBug(bean.get(),"工具使用异常 方法executePersistentAddRecord(Runnable)中Runnable参数必须是被run了的");
            }
            // Meta and process details are attached after saving, to the returned object only.
            summation.markResultMeta(realStatisticsLimitDate);
            summation.fillQueryProcess(context.getProcess());
            return summation;
        });
    }

    @Override
    default NativeRegionSummationElementAmount statisticsNativeDateSummation(ProcessContext context,P params,
                                                                             TimeRegionRange regionRange,
                                                                             Date queryLimitDate){
        // The raw queryLimitDate is passed on below; statisticsOneParamsDateRangeSummation adjusts
        // it again.
        this.previewValidate();  //验证最大的统计时间单位
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);
        // The region's full date range goes through the cache-and-chip merge and is then wrapped
        // as a record for this params and region.
        SummationElementAmount summationAmount = this.statisticsOneParamsDateRangeSummation(context,params,
                regionRange.showDateRange(),queryLimitDate);
        NativeRegionSummationElementAmount result =
                NativeRegionSummationElementAmount.create(params, regionRange, summationAmount);
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        return result;
    }

    @Override
    default MultiParamsNativeRegionSummationArray<P> statisticsMultiParamsNativeDateSummation(ProcessContext context,
                                                                                              List<P> paramsList,
                                                                                              TimeRegionRange regionRange,
                                                                                              Date queryLimitDate){
        // The limit is adjusted once here and the adjusted value is given to the batch path, which
        // clips the region's range to it.
        this.previewValidate();  //验证最大的统计时间单位
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);
        Map<String, SummationElementAmount> mapper = this.statisticsMultiParamsDateRangeSummation(context, paramsList,
                regionRange.showDateRange(),
                realStatisticsLimitDate);

        // Meta and process details are set on the container before any elements are added.
        MultiParamsNativeRegionSummationArray<P> result = new MultiParamsNativeRegionSummationArray<P>();
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());

        paramsList.forEach(params -> {
            // Every params must have a result from the batch path, otherwise a LogicException
            // names the params' serialized form.
            SummationElementAmount amount = mapper.get(params.uniqueSerializeMd5());
            AssertUtil.assertNormal(Objects.nonNull(amount), () -> new LogicException(Status.Logic.def,"前面数据处理错误,没有params:[%s]对应结果",params.uniqueSerialize()));
            NativeRegionSummationElementAmount summation =
                    NativeRegionSummationElementAmount.create(params, regionRange, amount);
            result.add(params,summation);
        });
        return result;
    }

    @Override
    default BothSummationCompare statisticsNativeDateSummationWithBothCompare(ProcessContext context,P params, TimeRegionRange regionRange, Date queryLimitDate,int compareIndexOffset){
        this.previewValidate();  //验证最大的统计时间单位
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);

        // The comparison region is the one nextRegionRange gives for compareIndexOffset steps away
        // from regionRange.
        TimeRegionRange compareRange = regionRange.nextRegionRange(compareIndexOffset);

        // Both regions are fetched in one array call. The returned lookup throws a ServerException
        // if either region is missing from the result.
        Function<TimeRegionRange, NativeRegionSummationElementAmount> regionRangeSummationMapper =
        this.statisticsRegionRangeArraySummationArrayPromiseNotOut(context,params,Stream.of(regionRange,compareRange).collect(Collectors.toList())
                ,realStatisticsLimitDate);

        BothSummationCompare result = BothSummationCompare.createSummationInstance(
                regionRangeSummationMapper.apply(regionRange),
                regionRangeSummationMapper.apply(compareRange)
        );
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        return result;
    }
    @Override
    default BothSameRoundSummationCompare statisticsNativeDateSummationWithSameRoundCompare(ProcessContext context,P params,
                                                                                            TimeRegionRange regionRange,
                                                                                             Date queryLimitDate,
                                                                                             final int roundCompareIndexOffset,
                                                                                             final int sameCompareIndexOffset,
                                                                                             Optional<TimeRegionUnit> sameCompareUnitOptional){
        // No direct previewValidate here; statisticsRegionRangeArraySummationArrayPromiseNotOut
        // below runs it before any query.
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);
        TimeRegionRange roundCompareRange = regionRange.nextRegionRange(roundCompareIndexOffset);

        // The same-period region exists only when a scope unit is given; nextSameRegionRange then
        // picks it at sameCompareIndexOffset within that unit.
        Optional<TimeRegionRange> sameCompareRangeOptional =
                sameCompareUnitOptional.map(scopeUnit -> regionRange.nextSameRegionRange(scopeUnit,sameCompareIndexOffset));

        // The optional same-period region is appended so all two or three regions are resolved in
        // a single batch.
        List<TimeRegionRange> regions = Stream.of(roundCompareRange, regionRange).collect(Collectors.toList());
        sameCompareRangeOptional.ifPresent(regions::add);
        Function<TimeRegionRange, NativeRegionSummationElementAmount> regionRangeSummationMapper =
        this.statisticsRegionRangeArraySummationArrayPromiseNotOut(context,params,regions,realStatisticsLimitDate);

        // The optional same-period sum is passed as an Optional, mapped through the same lookup,
        // so it stays empty when no scope unit was given.
        BothSameRoundSummationCompare result = BothSameRoundSummationCompare.create(
                regionRangeSummationMapper.apply(regionRange),
                regionRangeSummationMapper.apply(roundCompareRange),
                sameCompareRangeOptional.map(regionRangeSummationMapper)
        );
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        return result;
    }

    @Override
    default SummationElementAmount statisticsNativeDateArraySummation(ProcessContext context,P params, TimeRegionUnit regionUnit,
                                                                      DateRange dateRange, Date queryLimitDate){
        this.previewValidate();  //验证最大的统计时间单位
        // The range must align with regionUnit's natural boundaries, but it is then summed as one
        // continuous range, not per region.
        validateNativeDateRegionRangeArray(regionUnit,dateRange);
        Date rangeMinDate = dateRange.getMinDate();
        Date rangeMaxDate = dateRange.getMaxDate();
        // A new DateRange is rebuilt from the validated minimum and maximum dates before summing.
        return this.statisticsOneParamsDateRangeSummation(context,params, DateRange.create(rangeMinDate, rangeMaxDate), queryLimitDate);
    }

    @Override
    default SummationElementAmount statisticsCustomDateRangeSummation(ProcessContext context,P params, DateRange dateRange, Date queryLimitDate){
        // Unlike the native-array variant, a custom range has no boundary check; the merge path's
        // chips absorb any unaligned ends.
        return this.statisticsOneParamsDateRangeSummation(context,params, dateRange,queryLimitDate);
    }

    @Override
    default NativeRegionArraySummationArray statisticsNativeDateArrayScatterSummation(ProcessContext context,P params, TimeRegionUnit regionUnit,
                                                                                      DateRange dateRange, Date queryLimitDate){
        this.previewValidate();  //验证最大的统计时间单位
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);
        validateNativeDateRegionRangeArray(regionUnit,dateRange);

        // regionFences cuts the validated range into consecutive regions of regionUnit, and each
        // region gets its own sum.
        List<TimeRegionRange> requireRanges = regionUnit.regionFences(dateRange.getMinDate(), dateRange.getMaxDate());
        // The raw queryLimitDate is passed; the array method adjusts it itself.
        NativeRegionArraySummationArray result = this.statisticsRegionRangeArraySummationArray(context,params,requireRanges, queryLimitDate);
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        result.fillArraySequenceAccumulates();
        return result;
    }

    /**
     * The lookup throws a ServerException naming the region if it is asked for a region outside
     * regionRanges.
     */
    default Function<TimeRegionRange,NativeRegionSummationElementAmount> statisticsRegionRangeArraySummationArrayPromiseNotOut(ProcessContext context,
                                                                                                                               P params, List<TimeRegionRange> regionRanges, Date queryLimitDate){
        this.previewValidate();  //验证最大的统计时间单位
        return this.statisticsRegionRangeArraySummationArray(context,params,regionRanges, queryLimitDate,key -> {
            throw new ServerException("key:[%s]错误找不到数据超出的计划的数据",key);
        });
    }

    /**
     * 指定特殊的 时间表系列 做统计,找不到的区间交给ifOutKeySupplier处理
     */
    default Function<TimeRegionRange,NativeRegionSummationElementAmount> statisticsRegionRangeArraySummationArray(ProcessContext context,
                                                                                                                 P params, List<TimeRegionRange> regionRanges, Date queryLimitDate,
                                                                                                                 Function<TimeRegionRange,NativeRegionSummationElementAmount> ifOutKeySupplier){
        // The array is computed eagerly here. The returned function then only searches it in
        // memory and never queries again.
        this.previewValidate();  //验证最大的统计时间单位
        List<NativeRegionSummationElementAmount> allSummation =
                this.statisticsRegionRangeArraySummationArray(context,params,regionRanges, queryLimitDate).getElements();

        // Regions are matched through mapperRegionRange().match and the first match wins. A region
        // with no match goes to ifOutKeySupplier.
        return (regionRange) -> allSummation.stream()
                .filter(summation -> summation.mapperRegionRange().match(regionRange))
                .findFirst()
                .orElseGet(() -> ifOutKeySupplier.apply(regionRange));
    }

    default NativeRegionArraySummationArray statisticsRegionRangeArraySummationArray(ProcessContext context,
                                                                                     P params, List<TimeRegionRange> regionRanges, Date queryLimitDate){
        this.previewValidate();  //验证最大的统计时间单位
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);

        // One batch cache lookup for all requested regions; a duplicate region key in its result
        // makes the toMap below throw IllegalStateException.
        List<NativeRegionSummationElementAmount> cacheSummations = this.queryBatchNatureDateSummationRecord(params, regionRanges);
        Map<String, NativeRegionSummationElementAmount> regionUnionKeySummationMapper =
                cacheSummations.stream().collect(Collectors.toMap(NativeRegionSummationElementAmount::getRegionUnionKey, Function.identity()));

        // Output keeps the order of regionRanges. Each cached region is used as stored, and each
        // missing one is computed through statisticsNativeDateSummation, which sums its date range
        // through the cache-and-chip path.
        List<NativeRegionSummationElementAmount> allSummation = regionRanges.stream().map(requireRange -> {
                return  Optional.ofNullable(regionUnionKeySummationMapper.get(requireRange.unitOffsetUnionString()))
                       .orElseGet(() -> {
                           SummationElementAmount thisRangeSummation = this.statisticsNativeDateSummation(context,params,requireRange, realStatisticsLimitDate);
                           return NativeRegionSummationElementAmount.create(params,requireRange,thisRangeSummation);
                       });
        }).collect(Collectors.toList());

        // Accumulates are filled after meta and process details so every element already carries
        // its sum.
        NativeRegionArraySummationArray result = NativeRegionArraySummationArray.create(allSummation);
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        result.fillArraySequenceAccumulates();
        return result;
    }

    @Override
    default NativeRegionChildrenRegionSummationLine statisticsNativeDateChildrenArraySummationLine(ProcessContext context,P params, TimeRegionRange regionRange,
                                                                                                   TimeRegionUnit childrenRegionUnit, Date queryLimitDate){
        this.previewValidate();  //验证最大的统计时间单位
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);

        // The parent region is cut into its child-unit regions, for example a month into its days,
        // and all of them are summed in one array call.
        List<TimeRegionRange> childrenRegionRanges = regionRange.findElementRegionFences(childrenRegionUnit);
        List<NativeRegionSummationElementAmount> summations =
                statisticsRegionRangeArraySummationArray(context,params,childrenRegionRanges, realStatisticsLimitDate).getElements();
        // Each child sum gets display names from a mapper built from the parent region and the
        // child unit.
        Function<Date, NativeRegionTimeOutNames> dateOutNameMapper = NativeRegionTimeOutNames.nativeUnitOutName(regionRange, childrenRegionUnit);
        summations.forEach(summation -> {
            summation.fillOutNames(dateOutNameMapper);
        });

        // The line keeps the parent's offset and unit together with the child unit, so it
        // describes which parent it belongs to.
        NativeRegionChildrenRegionSummationLine result =
                NativeRegionChildrenRegionSummationLine.create(regionRange.getOffset(), regionRange.getUnit(), childrenRegionUnit, summations);
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        result.fillArraySequenceAccumulates();
        return result;
    }

    //~feature facades

    @Override
    default NativeRegionChildrenRegionSummationLineCompare statisticsNativeDateChildrenArraySummationLineWithCompare(ProcessContext context,
                                                                                                                            P params, TimeRegionRange regionRange,
                                                                                                                            TimeRegionUnit childrenRegionUnit,
                                                                                                                            Date queryLimitDate, int[] compareIndexOffsets){
        this.previewValidate();  //验证最大的统计时间单位
        Date realStatisticsLimitDate = this.countUsefulHistoryLimitDate(queryLimitDate);

        // Offset 0, the main region itself, is always added. The set removes repeated offsets, so
        // each region's children are requested only once in the batch.
        Set<Integer> allIndexOffsets = IntStream.of(compareIndexOffsets).boxed().collect(Collectors.toSet());
        allIndexOffsets.add(0);
        // For example, offsets {-1, -12} on a month region with day children collect the days of
        // the month twelve steps away, one step away and the current month, in sorted offset
        // order, into one request list.
        List<TimeRegionRange> requireSummationRegions =
                allIndexOffsets.stream().distinct().sorted()
                        .map(regionRange::nextRegionRange)
                        .map(range -> range.findElementRegionFences(childrenRegionUnit)).flatMap(Collection::stream)
                        .collect(Collectors.toList());
        // One batch covers every child region of every compared parent. Any later lookup outside
        // that batch throws.
        Function<TimeRegionRange, NativeRegionSummationElementAmount> regionSummationLineFinder =
                statisticsRegionRangeArraySummationArrayPromiseNotOut(context,params,requireSummationRegions, realStatisticsLimitDate);

        //~line
        Function<Integer, NativeRegionChildrenRegionSummationLine> indexOffsetSummationLineFinder = indexOffset -> {
            // Each line rebuilds its parent region and child fences from the offset and reads the
            // sums from the prepared lookup, so no further queries run.
            TimeRegionRange indexRegionRange = regionRange.nextRegionRange(indexOffset);
            List<NativeRegionSummationElementAmount> summations =
                    indexRegionRange.findElementRegionFences(childrenRegionUnit).stream()
                            .map(regionSummationLineFinder)
                            .collect(Collectors.toList());
            return NativeRegionChildrenRegionSummationLine.create(indexRegionRange.getOffset(),
                    indexRegionRange.getUnit(), childrenRegionUnit, summations);
        };

        // Contrast lines follow the sorted compareIndexOffsets array, not the set, so a repeated
        // offset in the array yields a repeated line.
        List<NativeRegionChildrenRegionSummationLine> contrastLines = IntStream.of(compareIndexOffsets)
                .sorted().boxed().map(indexOffsetSummationLineFinder).collect(Collectors.toList());

        // The main line always uses offset 0, which the batch above included.
        NativeRegionChildrenRegionSummationLine mainLine = indexOffsetSummationLineFinder.apply(0);

        NativeRegionChildrenRegionSummationLineCompare result =
                NativeRegionChildrenRegionSummationLineCompare.create(mainLine,contrastLines);
        result.markResultMeta(realStatisticsLimitDate);
        result.fillQueryProcess(context.getProcess());
        result.fillArraySequenceAccumulates();
        return result;
    }


}
