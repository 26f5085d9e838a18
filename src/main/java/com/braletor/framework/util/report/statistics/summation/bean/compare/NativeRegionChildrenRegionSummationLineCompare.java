/*
 * Keeps one main trend line and a list of contrast lines together in one report result.
 * fillArraySequenceAccumulates and clearRedundancyFields each apply the same operation to the main
 * line first and then to each contrast line in list order. The list is stored as given, not
 * copied, so later changes made to it by the caller show up here.
 */
package com.braletor.framework.util.report.statistics.summation.bean.compare;

import com.braletor.framework.util.report.statistics.protocol.AbstractOneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionChildrenRegionSummationLine;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 趋势线对比: 主线 与 按偏移排好的对比线
 */
public class NativeRegionChildrenRegionSummationLineCompare extends AbstractOneStatisticsResult {

    private NativeRegionChildrenRegionSummationLine mainLine;
    private List<NativeRegionChildrenRegionSummationLine> contrastLines;

    public static NativeRegionChildrenRegionSummationLineCompare create(NativeRegionChildrenRegionSummationLine mainLine,
                                                                        List<NativeRegionChildrenRegionSummationLine> contrastLines) {
        NativeRegionChildrenRegionSummationLineCompare instance = new NativeRegionChildrenRegionSummationLineCompare();
        instance.mainLine = mainLine;
        // An empty list is fine for both bulk methods, while a null list makes them throw at
        // forEach.
        instance.contrastLines = contrastLines;
        return instance;
    }

    /**
     * 每条线填充自己的累加结果
     */
    public NativeRegionChildrenRegionSummationLineCompare fillArraySequenceAccumulates() {
        mainLine.fillArraySequenceAccumulates();
        contrastLines.forEach(NativeRegionChildrenRegionSummationLine::fillArraySequenceAccumulates);
        // Returning this lets the fill be chained directly after create.
        return this;
    }

    @Override
    public void clearRedundancyFields() {
        // mainLine must be non-null; each contrast line is cleared through the OneStatisticsResult
        // interface.
        mainLine.clearRedundancyFields();
        contrastLines.forEach(OneStatisticsResult::clearRedundancyFields);
    }

    public NativeRegionChildrenRegionSummationLine getMainLine() {
        return mainLine;
    }

    public List<NativeRegionChildrenRegionSummationLine> getContrastLines() {
        return contrastLines;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
