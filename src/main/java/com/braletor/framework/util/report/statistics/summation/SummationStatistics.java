/*
 * Declares the summation queries over one parameter type P. Each query takes a ProcessContext, one
 * or more P values, a time range or date range, and a queryLimitTime, and returns one of the
 * result beans. The queries cover a single total over a range, a batch form over a list of P,
 * compare variants that add offsets and counts, and trend lines split into child time units. The
 * one default method only forwards to its six-argument overload, so implementations supply every
 * other method.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.Statistics;
import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.process.ProcessContext;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionChildrenRegionSummationLine;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;
import com.braletor.framework.util.report.statistics.summation.bean.SummationElementAmount;
import com.braletor.framework.util.report.statistics.summation.bean.array.MultiParamsNativeRegionSummationArray;
import com.braletor.framework.util.report.statistics.summation.bean.array.NativeRegionArraySummationArray;
import com.braletor.framework.util.report.statistics.summation.bean.compare.BothSameRoundSummationCompare;
import com.braletor.framework.util.report.statistics.summation.bean.compare.BothSummationCompare;
import com.braletor.framework.util.report.statistics.summation.bean.compare.NativeRegionChildrenRegionSummationLineCompare;

import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * P is bounded by StatisticsSerializeParams, so an implementation fixes one parameter type and
 * every method here accepts that same type; the interface also inherits whatever Statistics
 * declares.
 */
public interface SummationStatistics<P extends StatisticsSerializeParams> extends Statistics {

    /**
     * 人能看懂的 缩写 N ( native )
     */

    /**
     * <p>
     * 这是用户看的最懂的一个东西,
     * 统计从上一个时间单位到当前时间单位圈定的那个倒退的数据
     * </p>
     */
    NativeRegionSummationElementAmount statisticsNativeDateSummation(ProcessContext context, P param, TimeRegionRange timeOffsetRange, Date queryLimitTime);


    /**
     * Batch form of statisticsNativeDateSummation: one TimeRegionRange and one queryLimitTime are
     * passed for the whole list of P, and the returned array is typed by the same P as the list.
     */
    MultiParamsNativeRegionSummationArray<P> statisticsMultiParamsNativeDateSummation(ProcessContext context, List<P> eventIdsList,
                                                                                 TimeRegionRange timeOffsetRange, Date queryLimitTime);

    /**
     * 同环比都有的统计
     */
    BothSummationCompare statisticsNativeDateSummationWithBothCompare(ProcessContext context, P param,
                                                                      TimeRegionRange timeOffsetRange, Date queryLimitTime, int beginCompareOffset);

    /**
     * 更高级的同环比
     */
    BothSameRoundSummationCompare statisticsNativeDateSummationWithSameRoundCompare(ProcessContext context, P param,
                                                                        TimeRegionRange timeOffsetRange,
                                                                        Date queryLimitTime, int beginCompareOffset,
                                                                        int compareCount,
                                                                        Optional<TimeRegionUnit> sameCompareUnitOptional);

    /**
     * Shorthand for the six-argument overload when the caller has no explicit begin offset or
     * compare count. Only the context, param, range, limit time and the optional same-period unit
     * come from the caller, and the Optional may be empty.
     */
    default BothSameRoundSummationCompare statisticsNativeDateSummationWithSameRoundCompare(ProcessContext context, P param,
                                                                                            TimeRegionRange timeOffsetRange,
                                                                                            Date queryLimitTime,
                                                                                            Optional<TimeRegionUnit> sameCompareUnitOptional){
        // Passes -1 as both beginCompareOffset and compareCount. The implementing class decides
        // how that value is read, so a change to this convention must be made there and here
        // together.
        return statisticsNativeDateSummationWithSameRoundCompare(context,param,timeOffsetRange,queryLimitTime,-1,-1,sameCompareUnitOptional);
    }

    /**
     * 统计指定时间范围内的那个倒退总和
     */
    SummationElementAmount statisticsNativeDateArraySummation(ProcessContext context, P param, TimeRegionUnit limitUnit,
                                                              DateRange dateRange, Date queryLimitTime);

    /**
     * 统计指定时间范围内的那个倒退总和
     */
    SummationElementAmount statisticsCustomDateRangeSummation(ProcessContext context, P param,
                                                              DateRange dateRange, Date queryLimitTime);

    /**
     * 时间序列分散
     * 对于指定时间范围内序列化到 limitUnit 为单位 相当于
     * 例如 上周某天到这周某天为范围 ,limitUnit 为天。就是按照天去统计在这时间以内每天的数据结合。
     * 可以传入任意 起始时间。 截止时间
     */
    NativeRegionArraySummationArray statisticsNativeDateArrayScatterSummation(ProcessContext context, P param, TimeRegionUnit limitUnit,
                                                                              DateRange dateRange, Date queryLimitTime);

    /**
     * <p>
     * 统计数据趋势
     * </p>
     */
    NativeRegionChildrenRegionSummationLine statisticsNativeDateChildrenArraySummationLine(ProcessContext context, P param, TimeRegionRange timeOffsetRange, TimeRegionUnit childrenLimitUnit, Date queryLimitTime);


    /**
     * <p>
     * 统计数据趋势(原基础上添加同环比)
     * 参数compareOffsets 是表示需要同环比的步幅 数组
     * </p>
     */
    NativeRegionChildrenRegionSummationLineCompare statisticsNativeDateChildrenArraySummationLineWithCompare(ProcessContext context, P param,
                                                                                                             TimeRegionRange timeOffsetRange, TimeRegionUnit childrenLimitUnit,
                                                                                                             Date queryLimitTime,
                                                                                                             int[] compareOffsets);

}
