/*
 * Holds the state of one date-based ranking region: a random ranking key, a start date and a time
 * unit that together form the region key, and a marker for how far into the region data has
 * already been touched. createByBasicField builds a fresh instance with the marker at the start
 * date and the fully-touched flag false. countRequireTouchRange then derives the next range to
 * query, from the marker up to the earlier of the region end (start plus one unit) and a given
 * point. ifTouchRangeUpperLimit tells whether a point has reached that end. Neither method moves
 * the marker or sets the flag; callers do that through the setters.
 */
package com.braletor.framework.util.report.statistics.ranking.bean;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.report.statistics.protocol.RankingDimension;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionUnit;

import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 基础日期排行信息的自然记录方案
 * <p>
 * 通过 regionOffset[查询起始日期]和 regionUnit[时间切片粒度] 组成 regionUnionKey 来区分区间<br/>
 *
 */
@SuppressWarnings("unused")
public class NativeDateScoreRankingScheme {
    /**
     * 排行key, 创建时随机生成
     */
    private String rankingKey;
    /**
     * 排行偏移坐标 (起始日期坐标) <br/>
     */
    private Date regionOffset;
    /**
     * 偏移单位
     */
    private TimeRegionUnit regionUnit;
    /**
     * 已触及的终点坐标, 创建时为 regionOffset
     */
    private Date touchUpperLimit;
    /**
     * 区间联合key
     *
     * @see #countRegionUnionKey()
     */
    private String regionUnionKey;
    /**
     * 是否触及起始区间的终点
     */
    private Boolean touchFullyScope;

    /**
     * 条目数量的限制
     */
    private Integer cacheItemLimit;
    /**
     * 查询参数序列化字符串
     */
    private String paramsSerialize;
    /**
     * {@link #paramsSerialize} 的md5摘要
     */
    private String paramsSerializeMd5;
    /**
     * 排行维度
     * {@link RankingDimension}
     */
    private RankingDimension dimension;


    /**
     * 根据基本字段创建一个实例
     */
    public static NativeDateScoreRankingScheme createByBasicField(RankingDimension dimension,
                                                                  TimeRegionUnit regionUnit, Date regionOffset,
                                                                  String paramsSerializeMd5, int cacheItemLimit,
                                                                  String paramsSerialize) {
        NativeDateScoreRankingScheme instance = new NativeDateScoreRankingScheme();
        instance.dimension = dimension;
        /*paramsSerialize 和 paramsSerializeMd5 不自动生成 依赖传入*/
        instance.paramsSerialize = paramsSerialize;
        instance.paramsSerializeMd5 = paramsSerializeMd5;
        /* --- */
        instance.regionOffset = regionOffset;
        instance.regionUnit = regionUnit;
        instance.cacheItemLimit = cacheItemLimit;
        // A new random UUID is drawn on each call, so two schemes built from identical fields
        // still get distinct ranking keys.
        instance.rankingKey = UUID.randomUUID().toString();
        // Must run after regionUnit and regionOffset are assigned, because the key is built from
        // them; changing either later through a setter does not refresh regionUnionKey.
        instance.regionUnionKey = instance.countRegionUnionKey();
        // Progress starts at the region start, so the first countRequireTouchRange call queries
        // from regionOffset onward.
        instance.touchUpperLimit = instance.regionOffset;
        instance.touchFullyScope = false;
        return instance;
    }

    /**
     * 根据上次触及的终点坐标和给定的上限坐标点计算需要查询的区间, 区间无时间范围时返回空
     *
     * @param touchUpperPoint 触及一个上限坐标点
     * @see #ifTouchRangeUpperLimit(Date)
     */
    public Optional<DateRange> countRequireTouchRange(Date touchUpperPoint) {
        AssertUtil.assertMethodRequire(touchUpperPoint, "touchUpperPoint");
        /*排行区间起始时间, 没有记录触及终点的坐标时使用 regionOffset*/
        Date offset = Optional.ofNullable(touchUpperLimit).orElse(regionOffset);
        /*排行区间终止时间*/
        final Date rangeLimitDate = regionUnit.addTimeUnit(regionOffset, 1);
        // Takes the earlier of region end and requested point; for example, with a region ending
        // at 10:00, a point of 09:30 gives 09:30 and a point of 11:00 gives 10:00.
        final Date limit = rangeLimitDate.before(touchUpperPoint) ? rangeLimitDate : touchUpperPoint;
        // A range that DateRange does not consider to have a time scope becomes an empty Optional
        // rather than an empty range.
        return Optional.of(DateRange.create(offset, limit)).filter(DateRange::haveTimeScope);/*返回 查询区间*/
    }

    /**
     * 给定的坐标点是否已经触及到了当前区间的上限
     *
     * @see #countRequireTouchRange(Date)
     */
    public boolean ifTouchRangeUpperLimit(Date touchUpperPoint) {
        AssertUtil.assertMethodRequire(touchUpperPoint, "touchUpperPoint");
        final Date rangeLimitDate = regionUnit.addTimeUnit(regionOffset, 1);
        // True when the point is at or after the region end; with an end of 10:00, a point of
        // 10:00 gives true and 09:59 gives false. From that point on, countRequireTouchRange caps
        // its range at the region end.
        return !rangeLimitDate.after(touchUpperPoint);
    }

    /**
     * 通过特定compute方法生成key
     *
     * @see #countRegionUnionKey(TimeRegionUnit, Date)
     */
    public String countRegionUnionKey() {
        return countRegionUnionKey(regionUnit, regionOffset);
    }

    /**
     * 根据时间坐标和时间粒度 生成统一的区间 key
     */
    public static String countRegionUnionKey(TimeRegionUnit regionUnit, Date regionOffset) {
        // The key is the unit's string form, a hyphen, then the offset as a seconds string, so
        // schemes with the same unit and start share a region key while their rankingKey values
        // differ.
        return String.format("%s-%s", regionUnit, DateUtil.toSecondsString(regionOffset));
    }

    /**
     * 是否未触及起始区间的终点
     *
     * @see #touchUpperLimit
     * @see #ifTouchFullyScope()
     */
    public boolean ifNotTouchFullyScope() {
        return !ifTouchFullyScope();
    }

    public boolean ifTouchFullyScope() {
        // A null flag, as after deserialization of older data or a bare constructor, counts as not
        // touched.
        return Optional.ofNullable(touchFullyScope).orElse(false);
    }

    /* ------ get/set -------*/

    public String getRankingKey() {
        return rankingKey;
    }

    public void setRankingKey(String rankingKey) {
        this.rankingKey = rankingKey;
    }

    public Date getRegionOffset() {
        return regionOffset;
    }

    public void setRegionOffset(Date regionOffset) {
        this.regionOffset = regionOffset;
    }

    public TimeRegionUnit getRegionUnit() {
        return regionUnit;
    }

    public void setRegionUnit(TimeRegionUnit regionUnit) {
        this.regionUnit = regionUnit;
    }

    public Date getTouchUpperLimit() {
        return touchUpperLimit;
    }

    public void setTouchUpperLimit(Date touchUpperLimit) {
        this.touchUpperLimit = touchUpperLimit;
    }

    public String getRegionUnionKey() {
        return regionUnionKey;
    }

    public void setRegionUnionKey(String regionUnionKey) {
        this.regionUnionKey = regionUnionKey;
    }

    public Boolean getTouchFullyScope() {
        return touchFullyScope;
    }

    public void setTouchFullyScope(Boolean touchFullyScope) {
        this.touchFullyScope = touchFullyScope;
    }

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

    public RankingDimension getDimension() {
        return dimension;
    }

    public void setDimension(RankingDimension dimension) {
        this.dimension = dimension;
    }

    public Integer getCacheItemLimit() {
        return cacheItemLimit;
    }

    public void setCacheItemLimit(Integer cacheItemLimit) {
        this.cacheItemLimit = cacheItemLimit;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
