/*
 * Holds one trend line: a list of per-child-unit summation results over a scope, plus an optional
 * running-total list derived from it. create builds the line and records its length, and
 * fillArraySequenceAccumulates then derives the running totals. mapperAmountDivideByOther turns
 * two aligned lines into element-wise ratios. The result meta and fork query process are stored
 * here and exposed through the OneStatisticsResult hooks, while clearRedundancyFields passes
 * cleanup down to every element of both lists.
 */
package com.braletor.framework.util.report.statistics.summation.bean;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.report.statistics.protocol.DivideDenominatorNumeratorSummation;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.StatisticsResultMeta;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * <p>
 * 以organRegion的周期为单位
 * 统计根据 childRegion为单位统计 每个childRegionUnit 下的结果集,这个是趋势统计要用的
 * </p>
 */
public class NativeRegionChildrenRegionSummationLine implements OneStatisticsResult,
        DivideDenominatorNumeratorSummation<NativeRegionChildrenRegionSummationLine> {

    /**
     * Set by fillResultMeta or setResultMeta and merged from the other line during division;
     * showResultMeta wraps it, so an unset meta reads as an empty Optional.
     */
    private StatisticsResultMeta resultMeta;
    /**
     * Set by fillQueryProcess or setProcess and read through showQueryProcess, which gives an
     * empty Optional while it is unset.
     */
    private ForkQueryProcess process;
    /**
     * 最后结果存档的时间
     */
    private Date scopeOffset;
    /**统计范围**/
    private TimeRegionUnit scopeUnit;
    /**最小的 childRegion 的单位*/
    private TimeRegionUnit regionUnit;
    /**依次分区的最大值 这个是bean使用者自己加的方便前端使用*/
    private Integer lineLength;
    /**
     * 存绘制曲线或者什么的 regionUnit 每一个单位的时间范围的结果集
     */
    private List<NativeRegionSummationElementAmount> summations;

    /**
     * summationAccumulates 是 summations 的的累加,代表累加结果
     */
    private List<NativeRegionSummationElementAmount> summationAccumulates;

    /**
     * Only setCoordinates writes it and nothing else in this class reads it, so it stays null
     * unless a caller supplies it.
     */
    private List<String> coordinates;

    /**
     * Stores the given list as is and sets lineLength from its size, so summations must be
     * non-null or size() throws. summationAccumulates stays null until
     * fillArraySequenceAccumulates runs.
     */
    public static NativeRegionChildrenRegionSummationLine create(Date scopeOffset, TimeRegionUnit scopeUnit, TimeRegionUnit regionUnit,
                                                                 List<NativeRegionSummationElementAmount> summations){
        NativeRegionChildrenRegionSummationLine instance = new NativeRegionChildrenRegionSummationLine();
        instance.scopeOffset = scopeOffset;
        instance.scopeUnit = scopeUnit;
        instance.regionUnit = regionUnit;
        instance.summations = summations;
        // create is the only place where lineLength follows the list size; afterwards
        // setSummations and setLineLength change the two fields independently.
        instance.lineLength = summations.size();
        return instance;
    }


    /**
     * Divides this line by other element by element. Index i here is paired with index i there, so
     * both lines must cover the same child units in the same order. Each pair is handled by the
     * element's own mapperAmountDivideByOther with the same expand and flags.
     */
    @Override
    public void mapperAmountDivideByOther(long expand, boolean numeratorSum, boolean denominatorSum,
                                          NativeRegionChildrenRegionSummationLine other) {
        // Checks that both lists have the same length before the loop pairs them by index; other
        // and its summations must be non-null for this call to work.
        AssertUtil.assertNotFatalBug(summations.size() == other.summations.size(),
                "summations.size():[%s]与other.summations.size():[%s]不一致",this.summations.size(),other.summations.size());
        mergeOtherResultMeta(other);
        for (int summationIndex = 0;summationIndex < summations.size();summationIndex++){
            this.summations.get(summationIndex).mapperAmountDivideByOther(expand,numeratorSum,denominatorSum,other.summations.get(summationIndex));
        }
        // Running totals are divided only when both lines have them; if either side never ran
        // fillArraySequenceAccumulates, this line's accumulates keep their undivided values.
        if (summationAccumulates != null && other.summationAccumulates != null) {
            AssertUtil.assertNotFatalBug(summationAccumulates.size() == other.summationAccumulates.size(),
                    "summationAccumulates.size():[%s]与other.summationAccumulates.size():[%s]不一致",this.summationAccumulates.size(),other.summationAccumulates.size());
            for (int summationIndex = 0; summationIndex < summationAccumulates.size(); summationIndex++) {
                this.summationAccumulates.get(summationIndex).mapperAmountDivideByOther(expand, numeratorSum, denominatorSum, other.summationAccumulates.get(summationIndex));
            }
        }
    }

    /**
     * <p>
     * 填充累加结合
     * </p>
     */
    public NativeRegionChildrenRegionSummationLine fillArraySequenceAccumulates() {
        // Builds a fresh list on each call, so calling it again recomputes from the current
        // summations rather than extending an old result; an empty summations list gives an empty
        // list.
        summationAccumulates = new ArrayList<>();
        summations.forEach(one -> {
            NativeRegionSummationElementAmount created = one.copy();
            // reduce with (before, curr) -> curr yields the last entry added so far, which is the
            // running total up to the previous index. For the first element it is empty, so entry
            // 0 is the plain copy. The merge goes into the copy rather than into the summations
            // entry. If mergeOtherAmount adds counts as SummationElementAmount's does, counts 2,
            // 3, 5 give accumulates 2, 5, 10.
            summationAccumulates.stream().reduce((before, curr) -> curr).ifPresent(created::mergeOtherAmount);
            summationAccumulates.add(created);
        });

        return this;
    }

    public TimeRegionUnit getRegionUnit() {
        return regionUnit;
    }

    public NativeRegionChildrenRegionSummationLine setRegionUnit(TimeRegionUnit regionUnit) {
        this.regionUnit = regionUnit;
        return this;
    }

    public Integer getLineLength() {
        return lineLength;
    }

    public NativeRegionChildrenRegionSummationLine setLineLength(Integer lineLength) {
        this.lineLength = lineLength;
        return this;
    }

    public TimeRegionUnit getScopeUnit() {
        return scopeUnit;
    }

    public NativeRegionChildrenRegionSummationLine setScopeUnit(TimeRegionUnit scopeUnit) {
        this.scopeUnit = scopeUnit;
        return this;
    }

    public List<String> getCoordinates() {
        return coordinates;
    }

    public NativeRegionChildrenRegionSummationLine setCoordinates(List<String> coordinates) {
        this.coordinates = coordinates;
        return this;
    }

    public Date getScopeOffset() {
        return scopeOffset;
    }

    public void setScopeOffset(Date scopeOffset) {
        this.scopeOffset = scopeOffset;
    }

    public List<NativeRegionSummationElementAmount> getSummations() {
        return summations;
    }

    public void setSummations(List<NativeRegionSummationElementAmount> summations) {
        this.summations = summations;
    }

    public StatisticsResultMeta getResultMeta() {
        return resultMeta;
    }

    public void setResultMeta(StatisticsResultMeta resultMeta) {
        this.resultMeta = resultMeta;
    }

    public ForkQueryProcess getProcess() {
        return process;
    }

    public void setProcess(ForkQueryProcess process) {
        this.process = process;
    }


    public List<NativeRegionSummationElementAmount> getSummationAccumulates() {
        return summationAccumulates;
    }

    public void setSummationAccumulates(List<NativeRegionSummationElementAmount> summationAccumulates) {
        this.summationAccumulates = summationAccumulates;
    }


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public Optional<StatisticsResultMeta> showResultMeta() {
        return Optional.ofNullable(resultMeta);
    }

    @Override
    public void fillResultMeta(StatisticsResultMeta meta) {
        this.resultMeta = meta;
    }


    /**
     * Null lists are filtered out, so this works before the accumulates are filled and on a line
     * whose summations were never set.
     */
    @Override
    public void clearRedundancyFields() {
        // 清理每个结果及累加结果中的冗余字段
        Stream.of(summations,summationAccumulates)
                .filter(Objects::nonNull).flatMap(Collection::stream)
                .forEach(OneStatisticsResult::clearRedundancyFields);
    }

    @Override
    public Optional<ForkQueryProcess> showQueryProcess() {
        return Optional.ofNullable(process);
    }

    @Override
    public void fillQueryProcess(ForkQueryProcess process) {
        this.process = process;
    }

}
