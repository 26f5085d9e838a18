/*
 * Base result that keeps the metadata and fork query process behind the OneStatisticsResult
 * accessors, leaving clearRedundancyFields to subclasses. The show methods wrap the fields in
 * Optional, while the plain getters return them as they are, possibly null.
 */
package com.braletor.framework.util.report.statistics.protocol;

import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;

import java.util.Optional;

/**
 * 统计结果的元数据和查询过程
 */
public abstract class AbstractOneStatisticsResult implements OneStatisticsResult {

    private StatisticsResultMeta resultMeta;
    private ForkQueryProcess process;

    @Override
    public Optional<StatisticsResultMeta> showResultMeta() {
        return Optional.ofNullable(resultMeta);
    }

    @Override
    public void fillResultMeta(StatisticsResultMeta meta) {
        // Replaces any earlier meta outright. The default markResultMeta and mergeOtherResultMeta
        // rely on this overwrite.
        this.resultMeta = meta;
    }

    @Override
    public Optional<ForkQueryProcess> showQueryProcess() {
        return Optional.ofNullable(process);
    }

    @Override
    public void fillQueryProcess(ForkQueryProcess process) {
        this.process = process;
    }

    public StatisticsResultMeta getResultMeta() {
        return resultMeta;
    }

    public ForkQueryProcess getProcess() {
        return process;
    }
}
