/*
 * Describes a chart that sets one main line beside several earlier lines, within a scope region
 * and a per-item region. create sets the two regions and leaves compareLine null.
 * fillFromMainPreviousLines then splits an ordered list into the main line and the rest.
 * structureAdjust needs those lines, and it sorts, re-indexes and accumulates each line's
 * summations. The lines are held by reference, so adjusting them changes the caller's line
 * objects.
 */
package com.braletor.framework.util.report.statistics.summation;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.report.statistics.amount.TimeRegionUnit;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 给同期/环比，进行比较的行集合
 * 例如：折线同期类型，存在一个主线，和多条临近的/同期的线
 */
public class PreviousLineCompareView {
    /**
     * 行内坐标
     */
    private TimeRegionUnit itemRegion;
    /**
     * 行出区间
     */
    private TimeRegionUnit scopeRegion;
    /**
     * 同期的线数量
     */
    private Integer compareLine;
    /**
     * 主要的行
     */
    private RegionUnitSummationScopeLine mainRegionLine;
    /**
     * 临近的同期的线
     */
    private List<RegionUnitSummationScopeLine> previousSimilarLine;

    public PreviousLineCompareView validate() {
        return this;
    }

    /**
     * 升序的range列表，传入给当前类
     * 由当前类进行填充主要属性
     *
     * @param lines
     * @return
     */
    public PreviousLineCompareView fillFromMainPreviousLines(List<RegionUnitSummationScopeLine> lines) {
        // A null list is rejected before its size is read, and an empty list fails because it has
        // no main line.
        AssertUtil.assertMethodRequire(lines, "lines");
        AssertUtil.assertNotFatalBug(lines.size() > 0,
                "fillLines(lines)中lines.size():[%s]必须大于0", lines.size());
        // subList is a view of lines, so non-structural changes to the caller's list show through.
        // Example: three lines give main lines[0], previous [lines[1], lines[2]] and compareLine
        // 2; one line gives an empty previous list and compareLine 0.
        this.previousSimilarLine = lines.subList(1, lines.size());
        this.compareLine = previousSimilarLine.size();
        this.mainRegionLine = lines.get(0);
        return this;
    }

    public static PreviousLineCompareView create(TimeRegionUnit scopeRegion, TimeRegionUnit itemRegion) {
        PreviousLineCompareView instance = new PreviousLineCompareView();
        instance.scopeRegion = scopeRegion;
        instance.itemRegion = itemRegion;
        // compareLine stays null until fillFromMainPreviousLines counts the earlier lines.
        instance.compareLine = null;
        return instance;
    }

    public PreviousLineCompareView structureAdjust() {
        // Throws NullPointerException when neither fillFromMainPreviousLines nor the setters have
        // supplied both lines.
        this.mainRegionLine.structureAdjust();
        this.previousSimilarLine.forEach(RegionUnitSummationScopeLine::structureAdjust);
        return this;
    }

    public TimeRegionUnit getItemRegion() {
        return itemRegion;
    }

    public PreviousLineCompareView setItemRegion(TimeRegionUnit itemRegion) {
        this.itemRegion = itemRegion;
        return this;
    }

    public TimeRegionUnit getScopeRegion() {
        return scopeRegion;
    }

    public PreviousLineCompareView setScopeRegion(TimeRegionUnit scopeRegion) {
        this.scopeRegion = scopeRegion;
        return this;
    }

    public Integer getCompareLine() {
        return compareLine;
    }

    public PreviousLineCompareView setCompareLine(Integer compareLine) {
        this.compareLine = compareLine;
        return this;
    }

    public RegionUnitSummationScopeLine getMainRegionLine() {
        return mainRegionLine;
    }

    public PreviousLineCompareView setMainRegionLine(RegionUnitSummationScopeLine mainRegionLine) {
        this.mainRegionLine = mainRegionLine;
        return this;
    }

    public List<RegionUnitSummationScopeLine> getPreviousSimilarLine() {
        return previousSimilarLine;
    }

    public PreviousLineCompareView setPreviousSimilarLine(List<RegionUnitSummationScopeLine> previousSimilarLine) {
        this.previousSimilarLine = previousSimilarLine;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
