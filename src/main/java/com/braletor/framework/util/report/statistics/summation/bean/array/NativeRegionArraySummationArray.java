/*
 * Result holding summations for a list of regions in request order, plus an optional running-total
 * list built by fillArraySequenceAccumulates. elementAccumulates stays null until that method is
 * called, and clearRedundancyFields tolerates that.
 */
package com.braletor.framework.util.report.statistics.summation.bean.array;

import com.braletor.framework.util.report.statistics.protocol.AbstractOneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.summation.bean.NativeRegionSummationElementAmount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 一组自然区间的求和结果(按请求顺序), 以及它们依次的累加结果
 */
public class NativeRegionArraySummationArray extends AbstractOneStatisticsResult {

    private List<NativeRegionSummationElementAmount> elements;
    /**
     * elementAccumulates 第i项 是 elements 第0到i项的累加
     */
    private List<NativeRegionSummationElementAmount> elementAccumulates;

    /**
     * Keeps the given list itself rather than a copy.
     */
    public static NativeRegionArraySummationArray create(List<NativeRegionSummationElementAmount> elements) {
        NativeRegionArraySummationArray instance = new NativeRegionArraySummationArray();
        instance.elements = elements;
        return instance;
    }

    public NativeRegionArraySummationArray fillArraySequenceAccumulates() {
        // A fresh list each call, so calling again rebuilds the totals instead of adding to old
        // ones.
        elementAccumulates = new ArrayList<>();
        elements.forEach(one -> {
            // Each element is copied so that merging never alters the entries in elements.
            NativeRegionSummationElementAmount created = one.copy();
            // The reduce keeps the last accumulate built so far, and merging it into the copy
            // makes entry i the total of entries 0 to i. The first element has nothing to merge.
            // For sums 3, 5 and 2 the accumulates are 3, 8 and 10.
            elementAccumulates.stream().reduce((before, curr) -> curr).ifPresent(created::mergeOtherAmount);
            elementAccumulates.add(created);
        });
        return this;
    }

    @Override
    public void clearRedundancyFields() {
        // The null filter skips elementAccumulates when no totals were built, and also elements if
        // create was given null.
        Stream.of(elements, elementAccumulates)
                .filter(Objects::nonNull).flatMap(Collection::stream)
                .forEach(OneStatisticsResult::clearRedundancyFields);
    }

    public List<NativeRegionSummationElementAmount> getElements() {
        return elements;
    }

    public List<NativeRegionSummationElementAmount> getElementAccumulates() {
        return elementAccumulates;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
