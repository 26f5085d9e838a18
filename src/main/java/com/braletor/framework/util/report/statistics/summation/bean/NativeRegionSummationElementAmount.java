/*
 * A summation amount tied to one natural time region and one parameter set, keyed as
 * "regionKey:paramsMd5" so it can be found again. create copies an amount's inherited values and
 * fills the keys from the params and region. fillOutNames adds the axis label later, and copy
 * duplicates everything. The static and instance showRegionAndParamsMd5UnionKey build the same
 * string through unionKey, so a key computed from a range and params before any lookup matches the
 * key of a stored record.
 */
package com.braletor.framework.util.report.statistics.summation.bean;

import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;
import com.braletor.framework.util.store.bean.Copyable;

import java.util.Date;
import java.util.function.Function;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 一个自然时间区间 + 一组参数 的求和结果, 也是缓存中保存的求和记录
 */
public class NativeRegionSummationElementAmount extends SummationElementAmount
        implements Copyable<NativeRegionSummationElementAmount> {

    /**
     * 参数序列化
     */
    private String paramsSerialize;
    /**
     * 参数序列化的md5
     */
    private String paramsSerializeMd5;
    /**
     * 自然区间单位
     */
    private TimeRegionUnit regionUnit;
    /**
     * 自然区间起点
     */
    private Date regionOffset;
    /**
     * 区间联合key {@link TimeRegionRange#unitOffsetUnionString()}
     */
    private String regionUnionKey;
    /**
     * 在趋势线中的输出名称
     */
    private NativeRegionTimeOutNames outNames;

    /**
     * outNames is left null here and must be set later through fillOutNames if a label is needed.
     */
    public static <P extends StatisticsSerializeParams> NativeRegionSummationElementAmount create(P params, TimeRegionRange regionRange,
                                                                                                SummationElementAmount amount) {
        NativeRegionSummationElementAmount instance = new NativeRegionSummationElementAmount();
        // Inherited summation values come from amount through the superclass copyToOther before
        // this class's own fields are filled.
        amount.copyToOther(instance);
        // uniqueSerialize runs twice, once here and once inside uniqueSerializeMd5, so it must
        // return the same string each time for the two fields to agree.
        instance.paramsSerialize = params.uniqueSerialize();
        instance.paramsSerializeMd5 = params.uniqueSerializeMd5();
        instance.regionUnit = regionRange.getUnit();
        instance.regionOffset = regionRange.getOffset();
        // The union key is stored alongside unit and offset so that the instance union key can be
        // built without recreating the range.
        instance.regionUnionKey = regionRange.unitOffsetUnionString();
        return instance;
    }

    public static <P extends StatisticsSerializeParams> String showRegionAndParamsMd5UnionKey(TimeRegionRange regionRange, P params) {
        // Must produce the same string as the instance method below. Region key R with params MD5
        // abc gives "R:abc" either way.
        return unionKey(regionRange.unitOffsetUnionString(), params.uniqueSerializeMd5());
    }

    public String showRegionAndParamsMd5UnionKey() {
        return unionKey(regionUnionKey, paramsSerializeMd5);
    }

    private static String unionKey(String regionUnionKey, String paramsSerializeMd5) {
        return String.format("%s:%s", regionUnionKey, paramsSerializeMd5);
    }

    /**
     * Rebuilds the range from unit and offset only, ignoring the stored union key.
     */
    public TimeRegionRange mapperRegionRange() {
        return TimeRegionRange.create(regionUnit, regionOffset);
    }

    public void fillOutNames(Function<Date, NativeRegionTimeOutNames> outNamesMapper) {
        // The mapper receives this region's start date, for example a function from
        // NativeRegionTimeOutNames.nativeUnitOutName.
        this.outNames = outNamesMapper.apply(regionOffset);
    }

    @Override
    public NativeRegionSummationElementAmount copy() {
        // The copy is shallow: the Date and the outNames object are shared with the original, so
        // mutating either one shows in both.
        NativeRegionSummationElementAmount instance = new NativeRegionSummationElementAmount();
        copyToOther(instance);
        instance.paramsSerialize = paramsSerialize;
        instance.paramsSerializeMd5 = paramsSerializeMd5;
        instance.regionUnit = regionUnit;
        instance.regionOffset = regionOffset;
        instance.regionUnionKey = regionUnionKey;
        instance.outNames = outNames;
        return instance;
    }

    /**
     * Bean accessors set fields one at a time. Changing regionUnit or regionOffset does not update
     * regionUnionKey, and changing paramsSerialize does not update paramsSerializeMd5.
     */
    public String getParamsSerialize() {
        return paramsSerialize;
    }

    public void setParamsSerialize(String paramsSerialize) {
        this.paramsSerialize = paramsSerialize;
    }

    public String getParamsSerializeMd5() {
        return paramsSerializeMd5;
    }

    public void setParamsSerializeMd5(String paramsSerializeMd5) {
        this.paramsSerializeMd5 = paramsSerializeMd5;
    }

    public TimeRegionUnit getRegionUnit() {
        return regionUnit;
    }

    public void setRegionUnit(TimeRegionUnit regionUnit) {
        this.regionUnit = regionUnit;
    }

    public Date getRegionOffset() {
        return regionOffset;
    }

    public void setRegionOffset(Date regionOffset) {
        this.regionOffset = regionOffset;
    }

    public String getRegionUnionKey() {
        return regionUnionKey;
    }

    public void setRegionUnionKey(String regionUnionKey) {
        this.regionUnionKey = regionUnionKey;
    }

    public NativeRegionTimeOutNames getOutNames() {
        return outNames;
    }

    public void setOutNames(NativeRegionTimeOutNames outNames) {
        this.outNames = outNames;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
