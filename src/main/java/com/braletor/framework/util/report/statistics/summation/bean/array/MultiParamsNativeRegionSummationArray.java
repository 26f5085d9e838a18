/*
 * Result holding one summation per parameter set for a single region, keyed by each params MD5 and
 * kept in insertion order. clearRedundancyFields passes down to every stored summation.
 */
package com.braletor.framework.util.report.statistics.summation.bean.array;

import com.braletor.framework.util.report.statistics.protocol.AbstractOneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 同一个自然区间 多组参数的求和结果, 按参数md5存放(保持加入顺序)
 *
 * @param <P> 统计参数
 */
public class MultiParamsNativeRegionSummationArray<P extends StatisticsSerializeParams> extends AbstractOneStatisticsResult {

    /**
     * Starts empty, so add needs no prior setup.
     */
    private Map<String, NativeRegionSummationElementAmount> paramsMd5Elements = new LinkedHashMap<>();

    public void add(P params, NativeRegionSummationElementAmount summation) {
        // Adding params with the same serialization replaces the earlier entry but keeps its
        // original position, as a LinkedHashMap does on re-insert.
        paramsMd5Elements.put(params.uniqueSerializeMd5(), summation);
    }

    @Override
    public void clearRedundancyFields() {
        // Each stored summation is itself a OneStatisticsResult, so clearing is delegated to every
        // value.
        paramsMd5Elements.values().forEach(OneStatisticsResult::clearRedundancyFields);
    }

    public Map<String, NativeRegionSummationElementAmount> getParamsMd5Elements() {
        return paramsMd5Elements;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
