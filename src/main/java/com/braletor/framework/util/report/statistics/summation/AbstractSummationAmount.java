/*
 * Holds the shared statistics of a period (count, sum, max and min), plus an index and an optional
 * serialized-parameters string; RegionUnitSummation and RegionUnitAccumulate extend it. Every
 * merge overload funnels into mergeEachOther, which validates each input and then combines the
 * values. copyToNewInstance and coverToOther move the six base fields onto another instance, so a
 * subclass object can be built from a plain amount. biCompare hands the count and sum of two
 * amounts to BiStatisticsCompare.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.report.statistics.compare.BiStatisticsCompare;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 区间内累加
 */

public abstract class AbstractSummationAmount {

    protected Long max, min, count, sum;
    protected Integer index;
    /**
     * 可选序列化参数属性
     */
    protected String paramsSerialize;
    /**
     * 清空
     *
     * @return
     */
    public AbstractSummationAmount initEmpty() {
        // Only count and sum are reset; max, min, index and paramsSerialize keep their values, so
        // a fresh instance keeps null max and min.
        this.count = 0L;
        this.sum = 0L;
        return this;
    }

    /**
     * 两个对象进行对比，得到一个对比结果
     *
     * @param target
     * @return
     */
    public BiStatisticsCompare biCompare(AbstractSummationAmount target) {
        // This amount goes first and target second; target must be non-null because its fields are
        // read directly.
        return BiStatisticsCompare.createCountSumInstance(
                this.count, target.count, this.sum, target.sum);
    }

    /**
     * （部分）校验统计量是否完整
     * 可以进行：
     * order统计中count，sum是否存在等
     *
     * @return
     */
    public <E extends CustomException> AbstractSummationAmount validateStatisticsComplete(
            CustomExceptionSupplier<E> exceptionSupplier) {
        exceptionSupplier.applyAssert(this.sum != null, "sum不能为空");
        exceptionSupplier.applyAssert(this.count != null, "count不能为空");
        // This comparison unboxes count, so it follows the null check above.
        exceptionSupplier.applyAssert(this.count >= 0, "count不能小于0");
        return this;
    }

    /**
     * 合并多个统计量
     * 此方法不会覆盖子类的指定属性数据
     * 例如timeRange将不处理
     *
     * @return
     */
    public AbstractSummationAmount merge(AbstractSummationAmount other) {
        return mergeEachOther(Stream.of(this, other).collect(Collectors.toList()));
    }

    public AbstractSummationAmount merge(List<? extends AbstractSummationAmount> all) {
        // Copies the caller's list so that appending this amount leaves the argument unchanged.
        ArrayList<AbstractSummationAmount> merges = new ArrayList<>(all);
        merges.add(this);
        return mergeEachOther(merges);
    }

    public static AbstractSummationAmount mergeEachOther(List<? extends AbstractSummationAmount> all) {
        // The result is a bare anonymous instance, never a subclass, with null index and
        // paramsSerialize.
        AbstractSummationAmount instance = new AbstractSummationAmount() {
        };
        all.forEach(item -> {
            // An item with null sum or count, or a negative count, is rejected with a
            // ServerException naming the item; this keeps the unboxing in the sums below away from
            // null.
            item.validateStatisticsComplete(error ->
                    new ServerException("发现数据不完整:%s,item:%s", error, item));
        });
        // Null maxima are skipped; if all are null, or the list is empty, max stays null, and min
        // is handled the same way.
        instance.max = all.stream().map(AbstractSummationAmount::getMax)
                .filter(Objects::nonNull).max(Long::compareTo).orElse(null);
        instance.min = all.stream().map(AbstractSummationAmount::getMin)
                .filter(Objects::nonNull).min(Long::compareTo).orElse(null);
        // Example: (count 2, sum 10, max 7, min 3) and (count 1, sum 4, max null, min 1) give
        // count 3, sum 14, max 7, min 1. An empty list gives 0 and 0, and long addition wraps past
        // Long.MAX_VALUE silently.
        instance.sum = all.stream().mapToLong(AbstractSummationAmount::getSum).sum();
        instance.count = all.stream().mapToLong(AbstractSummationAmount::getCount).sum();
        return instance;
    }

    public <E extends AbstractSummationAmount> E copyToNewInstance(Supplier<E> instanceSupplier) {
        E instance = instanceSupplier.get();
        return coverToOther(instance);
    }

    /**
     * Overwrites the six base fields of other and returns other itself; fields that only a
     * subclass declares keep their values.
     */
    public <E extends AbstractSummationAmount> E coverToOther(E other) {
        other.count = this.count;
        other.min = this.min;
        other.max = this.max;
        other.sum = this.sum;
        other.index = this.index;
        other.paramsSerialize = this.paramsSerialize;
        return other;
    }

    /**
     * 如果sum为空，则将count的占位给sum
     * 此方法可能存在错误意义
     * 如果严重错误请谨慎使用
     *
     * @param <E>
     * @return
     */
    public <E extends AbstractSummationAmount> E fillEmptySumFollowCount() {
        // The cast to E is unchecked, so if E does not match the runtime type, the caller's
        // assignment throws ClassCastException.
        AssertUtil.assertNotFatalBug(this.count != null,
                "当count为空时不能使用方法fillEmptySumFollowCount");
        if (this.sum == null) {
            this.sum = this.count;
        }
        return (E) this;
    }

    public Long getMax() {
        return max;
    }

    public AbstractSummationAmount setMax(Long max) {
        this.max = max;
        return this;
    }

    public Long getMin() {
        return min;
    }

    public AbstractSummationAmount setMin(Long min) {
        this.min = min;
        return this;
    }

    public Long getCount() {
        return count;
    }

    public AbstractSummationAmount setCount(Long count) {
        this.count = count;
        return this;
    }

    public Long getSum() {
        return sum;
    }

    public AbstractSummationAmount setSum(Long sum) {
        this.sum = sum;
        return this;
    }

    public Integer getIndex() {
        return index;
    }

    public AbstractSummationAmount setIndex(Integer index) {
        this.index = index;
        return this;
    }

    public String getParamsSerialize() {
        return paramsSerialize;
    }

    public AbstractSummationAmount setParamsSerialize(String paramsSerialize) {
        this.paramsSerialize = paramsSerialize;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
