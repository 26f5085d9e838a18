package com.braletor.framework.util.report.statistics.summation.bean.array;

import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.StatisticsResultMeta;
import com.braletor.framework.util.report.statistics.protocol.StatisticsSerializeParams;
import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 同一个自然区间 多组参数的求和结果, 按参数md5存放(保持加入顺序)
 *
 * @param <P> 统计参数
 */
public class MultiParamsNativeRegionSummationArray<P extends StatisticsSerializeParams> implements OneStatisticsResult {

    private StatisticsResultMeta resultMeta;
    private ForkQueryProcess process;
    private Map<String, NativeRegionSummationElementAmount> paramsMd5Elements = new LinkedHashMap<>();

    public void add(P params, NativeRegionSummationElementAmount summation) {
        paramsMd5Elements.put(params.uniqueSerializeMd5(), summation);
    }

    @Override
    public Optional<StatisticsResultMeta> showResultMeta() {
        return Optional.ofNullable(resultMeta);
    }

    @Override
    public void fillResultMeta(StatisticsResultMeta meta) {
        this.resultMeta = meta;
    }

    @Override
    public void clearRedundancyFields() {
        paramsMd5Elements.values().forEach(OneStatisticsResult::clearRedundancyFields);
    }

    @Override
    public Optional<ForkQueryProcess> showQueryProcess() {
        return Optional.ofNullable(process);
    }

    @Override
    public void fillQueryProcess(ForkQueryProcess process) {
        this.process = process;
    }

    public Map<String, NativeRegionSummationElementAmount> getParamsMd5Elements() {
        return paramsMd5Elements;
    }

    public StatisticsResultMeta getResultMeta() {
        return resultMeta;
    }

    public ForkQueryProcess getProcess() {
        return process;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
