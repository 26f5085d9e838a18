/*
 * Holds a from date and a to date, either of which may be null, and hands them back as Optional
 * values. The static factories unwrap Optional or OptionalDate inputs into the two nullable
 * fields. The fill methods then overwrite one bound in place and return the same instance for
 * chaining. The plain fill variants assert a non-null argument, while the Nullable variants accept
 * null and so can clear a bound.
 */
package com.braletor.framework.util.optional;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 可选的日期范围
 */
@Deprecated
public class OptionalDateRange {
    private Date fromDate;
    private Date toDate;

    /**
     * Each Optional is unwrapped into its field, so an empty Optional is stored as null; the
     * Optional arguments themselves must not be null, or orElse throws.
     */
    private OptionalDateRange(Optional<Date> fromDateOptional, Optional<Date> toDateOptional) {
        this.fromDate = fromDateOptional.orElse(null);
        this.toDate = toDateOptional.orElse(null);
    }

    /**
     * 最基本的构造方法 这个对于很多框架支持
     */
    public static OptionalDateRange of(Optional<Date> fromDateOptional, Optional<Date> toDateOptional) {
        return new OptionalDateRange(fromDateOptional, toDateOptional);
    }

    public static OptionalDateRange of(OptionalDate fromDateOptional, OptionalDate toDateOptional) {
        // Relies on each OptionalDate's out() to supply the Optional that the constructor unwraps.
        return new OptionalDateRange(fromDateOptional.out(), toDateOptional.out());
    }

    /**
     * 如果不介意可选的构造方法目前的使用率就是它了
     */
    public static OptionalDateRange of(Date fromDate, Date toDate) {
        // Optional.of throws NullPointerException on a null argument, so this overload fails if
        // either date is missing; ofNullable is the form that tolerates absent bounds.
        return of(Optional.of(fromDate), Optional.of(toDate));
    }

    /**
     * 当前这个参数的声明是大概率可选的所以使用它
     */
    public static OptionalDateRange ofNullable(Date fromDate, Date toDate) {
        return of(Optional.ofNullable(fromDate), Optional.ofNullable(toDate));
    }

    public OptionalDateRange fillFromDate(Date fromDate) {
        AssertUtil.assertMethodRequire(fromDate, "fromDate");
        this.fromDate = fromDate;
        return this;
    }

    public OptionalDateRange fillToDate(Date toDate) {
        AssertUtil.assertMethodRequire(toDate, "toDate");
        this.toDate = toDate;
        return this;
    }

    // 可能会在程序的中间一刻才赋可选的复杂情况 默认是这个
    public OptionalDateRange fillFromDateNullable(Date fromDate) {
        this.fromDate = fromDate;
        return this;
    }

    public OptionalDateRange fillToDateNullable(Date toDate) {
        this.toDate = toDate;
        return this;
    }

    /**
     * The Optional is rebuilt on each call, so a bound cleared through a Nullable fill comes back
     * empty.
     */
    public Optional<Date> outToDate() {
        return Optional.ofNullable(toDate);
    }

    public Optional<Date> outFromDate() {
        return Optional.ofNullable(fromDate);
    }


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
