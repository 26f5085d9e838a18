/*
 * Holds a start date and an end date, either of which may be absent. The static factories build it
 * from Optionals, from OptionalDate values or from plain dates. The fill methods change one end in
 * place and return the same instance for chaining. The out methods hand each end back wrapped in
 * an Optional.
 */
package com.braletor.framework.util.generic.define;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class OptionalDateRange {

    private Date fromDate;

    private Date toDate;

    /**
     * Empty Optionals are stored as null, so an absent end is a null field that the out methods
     * wrap again when it is read.
     */
    private OptionalDateRange(Optional<Date> fromDateOptional , Optional<Date> toDateOptional){
        this.fromDate = fromDateOptional.orElse(null);
        this.toDate = toDateOptional.orElse(null);
    }

    public static OptionalDateRange of(Optional<Date> fromDateOptional , Optional<Date> toDateOptional){
        return new OptionalDateRange(fromDateOptional,toDateOptional);
    }

    public static OptionalDateRange of(OptionalDate fromDateOptional , OptionalDate toDateOptional){
        return new OptionalDateRange(fromDateOptional.out(),toDateOptional.out());
    }

    /**
     * Optional.of throws NullPointerException on null, so both dates must be given here; use
     * ofNullable when either may be missing.
     */
    public static OptionalDateRange of(Date fromDate , Date toDate){
        return of(Optional.of(fromDate),Optional.of(toDate));
    }

    public static OptionalDateRange ofNullable(Date fromDate,Date toDate){
        return of(Optional.ofNullable(fromDate),Optional.ofNullable(toDate));
    }

    /**
     * Unlike fillFromDateNullable, this passes the argument through AssertUtil.assertMethodRequire
     * before replacing the start.
     */
    public OptionalDateRange fillFromDate(Date fromDate){
        AssertUtil.assertMethodRequire(fromDate,"fromDate");
        this.fromDate = fromDate;
        return this;
    }

    public OptionalDateRange fillToDate(Date toDate){
        AssertUtil.assertMethodRequire(toDate,"toDate");
        this.toDate = toDate;
        return this;
    }

    public OptionalDateRange fillFromDateNullable(Date fromDate){
        this.fromDate = fromDate;
        return this;
    }

    public OptionalDateRange fillToDateNullable(Date toDate){
        this.toDate = toDate;
        return this;
    }

    public Optional<Date> outToDate(){
        return Optional.ofNullable(toDate);
    }

    public Optional<Date> outFromDate(){
        return Optional.ofNullable(fromDate);
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
