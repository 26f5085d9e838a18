/*
 * Holds one aggregate over long values (count, sum, max and min) together with result meta, fork
 * query process and an expand factor. mergeOtherAmount combines two amounts by adding their counts
 * and sums and keeping the outer max and min; mergeAmount does the same into a new instance.
 * mapperAmountDivideByOther instead overwrites this instance with a scaled ratio against another
 * amount. The validate methods check completeness and then consistency, and the comparators order
 * amounts by sum or count.
 */
package com.braletor.framework.util.report.statistics.summation.bean;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.util.report.statistics.protocol.DivideDenominatorNumeratorSummation;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.StatisticsResultMeta;
import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 统计总金额等 这里用long 的原因是: 后面可能会有将date 转long 或者一些其他的数据延伸为long
 */
public class SummationElementAmount implements OneStatisticsResult,
        DivideDenominatorNumeratorSummation<SummationElementAmount> {

    /**
     * 总结果 meta
     */
    private StatisticsResultMeta resultMeta;
    /**
     * 总计算过程
     */
    private ForkQueryProcess process;
    /**
     * 统计数量
     */
    protected Long count;
    /**
     * 统计 总和
     */
    protected Long sum;
    /**
     * 最大值
     */
    protected Long max;

    /**
     * 最小值
     */
    protected Long min;

    /**
     * 如果 是由divide 方法计算得来的 那么expand 是相除后乘上的倍数,
     * count sum 是相除后的结果
     * 这个字段可以用来做判断字段,为空的是没有经过除法运算的
     */
    protected Long expand;

    /**
     * Leaves every field null, so haveAmount stays false until count and sum are set.
     */
    public SummationElementAmount() {

    }

    /**
     * True only when both count and sum are set; min, max and expand play no part.
     */
    public boolean haveAmount(){
        return (Objects.nonNull(count) && Objects.nonNull(sum));
    }

    /**
     * Computes numerator / denominator * expand in double and truncates the result to long. Each
     * flag picks sum when true and count when false, from this for the numerator and from other
     * for the denominator. Example: this sum 10 with numeratorSum true, other count 3 with
     * denominatorSum false, and expand 100 give 333.33, stored as 333. Both picked values must be
     * non-null, because unboxing a null Long throws.
     */
    @Override
    public void mapperAmountDivideByOther(final long expand, boolean numeratorSum, boolean denominatorSum, SummationElementAmount other) {
        mergeOtherResultMeta(other);
        // 得出分子
        final Long numeratorValue = showValueSumOrCount(numeratorSum);
        // 分母 使用 other 的 count or sum
        final Long validatedValue;
        // 得出 除数
        validatedValue = other.showValueSumOrCount(denominatorSum);
        // 相除后这几个字段都没有意义
        min = null;
        max = null;
        this.expand = expand;
        // A zero denominator sets count, and through it sum, to null instead of dividing. A double
        // division by zero would give infinity or NaN, which the cast would turn into an extreme
        // long or 0.
        if (validatedValue == 0L){
            count = null;
        }else {
            count =  (long)((1.0 * numeratorValue / validatedValue) * expand);
        }
        // sum mirrors count, so a later division that reads either flag gets the quotient.
        sum = count;
    }

    @Override
    public void clearRedundancyFields() {
        // 不需要清理
    }

    public Long showValueSumOrCount(boolean sumOrCount){
        return sumOrCount ? sum : count;
    }

    public SummationElementAmount(Long count, Long sum, Long min, Long max,Long expand) {
        this.count = count;
        this.sum = sum;
        this.min = min;
        this.max = max;
        this.expand = expand;
    }

    /**
     * Gives the same field values as createEmptyInstance: count and sum are 0 and min, max and
     * expand are null, which passes validateRight.
     */
    public static SummationElementAmount createZeroEmpty(){
        return new SummationElementAmount(0L,0L,null,null,null);
    }

    @Override
    public Optional<StatisticsResultMeta> showResultMeta() {
        return Optional.ofNullable(resultMeta);
    }

    @Override
    public void fillResultMeta(StatisticsResultMeta meta) {
        this.resultMeta = meta;
    }

    public SummationElementAmount refAsSummationElementAmount() {
        return this;
    }

    /**
     * The key comparator calls compareTo on the Long sums, so a null sum, as left by a division by
     * zero, makes a comparison throw. With thenCount set, equal sums fall back to comparing count.
     */
    public static Comparator<SummationElementAmount> sorterBySum(boolean thenCount){
        Comparator<SummationElementAmount> result = Comparator.comparing(SummationElementAmount::getSum);
        if (thenCount){
            result = result.thenComparing(SummationElementAmount::getCount);
        }
        return result;
    }

    public static Comparator<SummationElementAmount> sorterByCount(boolean thenSum){
        Comparator<SummationElementAmount> result = Comparator.comparing(SummationElementAmount::getCount);
        if (thenSum){
            result = result.thenComparing(SummationElementAmount::getSum);
        }
        return result;
    }

    /**
     * Validation runs each time the returned operator is applied, not when this method is called,
     * and the operator returns the same instance it was given.
     */
    public static <E extends CustomException> UnaryOperator<SummationElementAmount> validateRightFunction(CustomExceptionSupplier<E> exSupplier) throws E{
        return abstractSummationAmount -> abstractSummationAmount.validateRight(exSupplier);
    }

    /**
     * Completeness runs first because validateReasonable unboxes count, and a null count would
     * throw there instead of raising the supplied exception.
     */
    public <E extends CustomException> SummationElementAmount validateRight(CustomExceptionSupplier<E> exSupplier) throws E{
        validateComplete(exSupplier);
        validateReasonable(exSupplier);
        return this;
    }

    /**
     * Only the count == 0 case is checked: zero entries must have no max and no min, and a nonzero
     * count passes with any values.
     */
    public <E extends CustomException> SummationElementAmount validateReasonable(CustomExceptionSupplier<E> exSupplier)throws E {
        if (count == 0L) {
            if (max != null) {
                throw exSupplier.supply("max:[%s]不符合逻辑,因为当前count:[%s]，count为0说明没有数据也不可能有max,它应该为空", max, count);
            }

            if (min != null) {
                throw exSupplier.supply("min:[%s]不符合逻辑,因为当前count:[%s]，count为0说明没有数据也不可能有min,它应该为空", min, count);
            }
        }
        return this;
    }

    public <E extends CustomException> SummationElementAmount validateComplete(CustomExceptionSupplier<E> exSupplier)throws E {
        if (count == null) {
            throw exSupplier.supply("count 不能为空");
        }

        if (sum == null) {
            throw exSupplier.supply("sum 不能为空");
        }

        // Rejects the case where exactly one of max and min is null; both null or both set pass.
        if ((max == null) != (min == null)) {
            throw exSupplier.supply("max:[%s] 和 min:[%s] 要么都为空要么都不为空", max, min);
        }
        return this;
    }

    public static SummationElementAmount createEmptyInstance() {
        SummationElementAmount result = new SummationElementAmount();
        result.count = 0L;
        result.sum = 0L;
        return result;
    }

    /**
     * Replaces this instance's count, sum, max and min with the combination of itself and other;
     * meta, process and expand stay unchanged. Max and min ignore null sides and end up null only
     * when both sides are null. Example: count 2, sum 10, max 6, min 1 merged with count 3, sum 9,
     * max 5, min null gives count 5, sum 19, max 6, min 1. Long addition overflows silently.
     */
    public void mergeOtherAmount(SummationElementAmount other) {
        List<SummationElementAmount> itemList = Stream.of(this, other)
                .collect(Collectors.toList());
        max = itemList.stream().map(SummationElementAmount::getMax).filter(Objects::nonNull).max(Long::compareTo).orElse(null);
        min = itemList.stream().map(SummationElementAmount::getMin).filter(Objects::nonNull).min(Long::compareTo).orElse(null);

        sum = itemList.stream().mapToLong(SummationElementAmount::getSum).sum();
        count = itemList.stream().mapToLong(SummationElementAmount::getCount).sum();
    }

    /**
     * Starts from createEmptyInstance, so neither input is changed and the result's max and min
     * come only from the inputs; meta, process and expand are not carried over.
     */
    public static SummationElementAmount mergeAmount(SummationElementAmount one, SummationElementAmount other) {
        SummationElementAmount result = createEmptyInstance();
        result.mergeOtherAmount(one);
        result.mergeOtherAmount(other);
        return result;
    }

    public StatisticsResultMeta getResultMeta() {
        return resultMeta;
    }

    public void setResultMeta(StatisticsResultMeta resultMeta) {
        this.resultMeta = resultMeta;
    }

    @Override
    public Optional<ForkQueryProcess> showQueryProcess() {
        return Optional.ofNullable(process);
    }

    @Override
    public void fillQueryProcess(ForkQueryProcess process) {
        this.process = process;
    }

    public ForkQueryProcess getProcess() {
        return process;
    }

    public void setProcess(ForkQueryProcess process) {
        this.process = process;
    }

    public Long getMax() {
        return max;
    }

    public void setMax(Long max) {
        this.max = max;
    }

    public Long getMin() {
        return min;
    }

    public void setMin(Long min) {
        this.min = min;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Long getSum() {
        return sum;
    }

    public Long getExpand() {
        return expand;
    }

    public void setExpand(Long expand) {
        this.expand = expand;
    }

    public void setSum(Long sum) {
        this.sum = sum;
    }


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Overwrites all seven fields of other. process and resultMeta are assigned by reference, so
     * both instances then point at the same objects.
     */
    public void copyToOther(SummationElementAmount other) {
        other.min = min;
        other.max = max;
        other.count = count;
        other.sum = sum;
        other.process = process;
        other.resultMeta = resultMeta;
        other.expand = expand;
    }
}
