/*
 * Bundles a main region summation with two earlier regions and the comparison of the main region
 * against each. create is the only place the comparisons are computed. The setters replace single
 * fields, so swapping a region through a setter leaves its stored comparison as it was.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.util.report.statistics.compare.BiStatisticsCompare;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 给同期进行比较的行集合
 */
public class PreviousCompareView {

    private RegionUnitSummation mainRegion;
    private RegionUnitSummation previousSimilarRegion;
    private BiStatisticsCompare previousSimilarCompare;
    private RegionUnitSummation previousSameRegion;
    private BiStatisticsCompare previousSameCompare;

    public static PreviousCompareView create(
            RegionUnitSummation mainRegion, RegionUnitSummation previousRegion,
            RegionUnitSummation lastYearRegion) {
        PreviousCompareView instance = new PreviousCompareView();
        instance.mainRegion = mainRegion;
        instance.previousSimilarRegion = previousRegion;
        // The main region is the receiver, so in both comparisons its count and sum come first.
        // Both earlier regions must be non-null, because biCompare reads their fields directly.
        instance.previousSimilarCompare = mainRegion.biCompare(previousRegion);
        instance.previousSameRegion = lastYearRegion;
        instance.previousSameCompare = mainRegion.biCompare(lastYearRegion);
        return instance;
    }

    public RegionUnitSummation getMainRegion() {
        return mainRegion;
    }

    public PreviousCompareView setMainRegion(RegionUnitSummation mainRegion) {
        this.mainRegion = mainRegion;
        return this;
    }

    public RegionUnitSummation getPreviousSimilarRegion() {
        return previousSimilarRegion;
    }

    public PreviousCompareView setPreviousSimilarRegion(RegionUnitSummation previousSimilarRegion) {
        this.previousSimilarRegion = previousSimilarRegion;
        return this;
    }

    public BiStatisticsCompare getPreviousSimilarCompare() {
        return previousSimilarCompare;
    }

    public PreviousCompareView setPreviousSimilarCompare(BiStatisticsCompare previousSimilarCompare) {
        this.previousSimilarCompare = previousSimilarCompare;
        return this;
    }

    public RegionUnitSummation getPreviousSameRegion() {
        return previousSameRegion;
    }

    public PreviousCompareView setPreviousSameRegion(RegionUnitSummation previousSameRegion) {
        this.previousSameRegion = previousSameRegion;
        return this;
    }

    public BiStatisticsCompare getPreviousSameCompare() {
        return previousSameCompare;
    }

    public PreviousCompareView setPreviousSameCompare(BiStatisticsCompare previousSameCompare) {
        this.previousSameCompare = previousSameCompare;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
