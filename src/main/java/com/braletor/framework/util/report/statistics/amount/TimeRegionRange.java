/*
 * A time range identified by a unit and a start offset, where the offset must be the exact fence
 * start of that unit; this is checked at creation. The range ends one unit later and excludes that
 * end point, so ranges of one unit never overlap. Navigation methods build new validated ranges:
 * shifting by n units, moving to the same position in another super period, finding the containing
 * super range, or listing element ranges inside. offsetSimpleString is a display string set by
 * mapperShows only at creation. The fluent setters bypass the validation and do not refresh that
 * string.
 */
package com.braletor.framework.util.report.statistics.amount;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.date.DateUtil;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 时间区间范围
 */
public class TimeRegionRange {

    /**
     * 期间单位
     */
    private TimeRegionUnit unit;
    /**
     * 时间偏移量
     */
    private Date offset;

    /**
     * 当前统筹周期区间（偏移量）
     */
    private String offsetSimpleString;

    /**
     * The default factory reports a misaligned or null offset as a ServerException with the
     * programConfigJava status.
     */
    public static TimeRegionRange create(TimeRegionUnit unit, Date offset) {
        return create(unit, offset, error -> new ServerException(error, Status.Server.programConfigJava));
    }

    /**
     * Fields are set, then validated, then formatted, so a null or misaligned offset fails before
     * a display string is built.
     */
    public static <E extends CustomException> TimeRegionRange create(TimeRegionUnit unit, Date offset, CustomExceptionSupplier<E> exceptionSupplier) throws E {
        TimeRegionRange instance = new TimeRegionRange();
        instance.unit = unit;
        instance.offset = offset;
        // 每个单位正确点开始日期
        instance.validateOffsetRightPoint(exceptionSupplier);
        return instance.mapperShows();
    }

    public TimeRegionRange mapperShows() {
        // The cached string goes stale after setOffset unless mapperShows is called again.
        offsetSimpleString = DateUtil.toMilSecondsString(offset);
        return this;
    }

    public DateRange showDateRange() {
        // The range runs from offset to the start of the next unit, as computed by mapperToDate.
        return DateRange.create(offset, mapperToDate());
    }

    public boolean same(TimeRegionRange another) {
        // Compares unit and offset by value and ignores the cached display string.
        return offset.equals(another.offset) && unit.equals(another.unit);
    }

    public static Comparator<TimeRegionRange> randomSorter() {
        int primeNumber = 9973;
        // The sort key is offset milliseconds times hashCode divided by 9973, giving an order that
        // does not follow time.
        return Comparator.comparing(range -> range.offset.getTime() * range.hashCode() / primeNumber);
    }

    public static Comparator<TimeRegionRange> offsetUpperSorter() {
        // Sorts in ascending time order by start offset.
        return Comparator.comparing(TimeRegionRange::getOffset);
    }

    /**
     * 找到包含此范围的上级单位范围
     *
     * @param compareScopeUnit 上级单位
     * @return 包含自己的上级范围
     */
    public TimeRegionRange findSuperRegionRange(TimeRegionUnit compareScopeUnit) {
        // This checks first that this unit can roll up into compareScopeUnit.
        unit.validateCanAccumulateTo(compareScopeUnit);
        return compareScopeUnit.nearFenceRange(offset);
    }

    /**
     * 判断offset 是否是 此 处于unit的范围的第一天
     */
    public <E extends CustomException> TimeRegionRange validateOffsetRightPoint(CustomExceptionSupplier<E> exceptionSupplier) throws E {
        //手动保证两个都不能空
        exceptionSupplier.applyAssert(offset != null, "offset不能为空");
        exceptionSupplier.applyAssert(unit != null, "unit不能为空");
        // nearFenceRangeDate gives the fence start for the offset. The offset is valid only if it
        // equals that start; for example, a month unit with a mid-month offset fails, and the
        // message reports both values as epoch milliseconds.
        Date rightPoint = unit.nearFenceRangeDate(offset);
        exceptionSupplier.applyAssert(rightPoint.equals(offset), "range中unit:[%s]当前offset:[%s]与正确的offset:[%s]不一致", unit, offset.getTime(), rightPoint.getTime());
        return this;
    }

    public Optional<List<TimeRegionRange>> mapperComposeElementFences() {
        // The Optional is empty when the unit has no compose element unit. Otherwise it holds that
        // unit's fences across this range, for example the months of a year.
        return unit.getComposeElement().map(unit-> unit.regionFences(offset,mapperToDate()));
    }

    public Optional<TimeRegionRange> showComposeElement(){
        // Returns the first composed element range, which starts at this range's offset when the
        // fence list is non-empty.
        return mapperComposeElementFences().flatMap(list -> list.stream().findFirst());
    }

    public Date mapperToDate() {
        // 加非0 不包含本身 所以不用减
        return unit.addTimeUnit(offset, 1);
    }

    public boolean matchUnit(TimeRegionUnit unit) {
        return this.unit.equals(unit);
    }

    public TimeRegionRange nextRegionRange(int amount) {
        // A negative amount steps backwards, and the result is validated again by create.
        return create(unit, unit.addTimeUnit(offset, amount));
    }

    public TimeRegionRange nextRegionRange() {
        return nextRegionRange(1);
    }

    public TimeRegionRange previousRegionRange() {
        return nextRegionRange(-1);
    }

    /**
     * 返回相隔amount个上级周期后, 在上级周期内处于同一位置的范围
     *
     * @param compareScopeUnit 上级单位
     * @return 同一位置的范围
     */
    public TimeRegionRange nextSameRegionRange(TimeRegionUnit compareScopeUnit,int amount) {
        //当前单位必须能累加到compareScopeUnit
        unit.validateCanAccumulateTo(compareScopeUnit);
        // 找到上级范围的起点及当前范围在其中的位置
        Date superOffset = compareScopeUnit.nearFenceRangeDate(offset);
        // itemIndex counts the unit fences from the super range's start up to this offset, which
        // is this range's position inside the super range.
        int itemIndex = unit.regionFences(superOffset, offset).size();
        // The super start moves by amount super units, then itemIndex units are added back. If
        // March in a year gives two fences (Jan and Feb), amount -1 lands on March of the prior
        // year.
        Date otherSuperOffset = compareScopeUnit.addTimeUnit(superOffset, amount);
        Date otherSameDate = unit.addTimeUnit(otherSuperOffset, itemIndex);
        return create(unit, otherSameDate);
    }

    /**
     * 判断此范围 完全包含于 另一个范围
     * @param superScope
     * @return
     */
    public boolean matchSuperScope(TimeRegionRange superScope){
        AssertUtil.assertMethodRequire(superScope,"superScope");
        //当前单位必须能累加到superScope的单位
        unit.validateCanAccumulateTo(superScope.unit);
        // Both ends are inclusive. For example, December is inside its year, because Dec 1 is not
        // before Jan 1 and the next Jan 1 is not before December's end, which is that same next
        // Jan 1.
        return !offset.before(superScope.offset) && !superScope.mapperToDate().before(mapperToDate());
    }

    /**
     * 获取此范围内的所有elementUnit完整区间
     * @param elementUnit
     * @return
     */
    public List<TimeRegionRange>findElementRegionFences(TimeRegionUnit elementUnit){
        AssertUtil.assertMethodRequire(elementUnit, "elementUnit");
        //elementUnit 必须能累加到 unit
        elementUnit.validateCanAccumulateTo(unit);
        // Creating the element range at this offset also checks that the offset is a fence start
        // for elementUnit; a year start is also a month start, for example.
        return unit.findElementRegionFences(create(elementUnit, offset));
    }

    public Date getOffset() {
        return offset;
    }

    /**
     * Setters skip validateOffsetRightPoint and mapperShows, so they can leave a misaligned offset
     * or a stale display string.
     */
    public TimeRegionRange setOffset(Date offset) {
        this.offset = offset;
        return this;
    }

    public TimeRegionUnit getUnit() {
        return unit;
    }

    public TimeRegionRange setUnit(TimeRegionUnit unit) {
        this.unit = unit;
        return this;
    }

    public String getOffsetSimpleString() {
        return offsetSimpleString;
    }

    public TimeRegionRange setOffsetSimpleString(String offsetSimpleString) {
        this.offsetSimpleString = offsetSimpleString;
        return this;
    }

    @Override
    public String toString() {
        // The reflection-based output includes the cached offsetSimpleString.
        return ToStringBuilder.reflectionToString(this);
    }
}
