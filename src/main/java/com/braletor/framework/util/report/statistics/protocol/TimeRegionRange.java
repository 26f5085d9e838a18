/*
 * A time region of one unit, starting at an offset that must lie exactly on that unit's fence and
 * ending, exclusive, one unit later. The factories validate the offset and then cache a
 * millisecond string of it. The navigation methods use TimeRegionUnit arithmetic to reach
 * neighbouring, parent, same-position and element regions. The static
 * splitRangeLessPointHandleChip tiles an arbitrary DateRange with natural regions, recursing on
 * what is left before and after each region it picks, and reports pieces no unit fits to a
 * callback.
 */
package com.braletor.framework.util.report.statistics.protocol;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.object.SetUsefulObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 强时间区间对象<br>
 * 这个对象要求必须左闭右开<br>
 * this.offset 永远在 mapperToDate() 之前<br>
 * 提供时间区间和时间刻度的来回转换能力  <br/>
 *
 */
public class TimeRegionRange extends SetUsefulObject<TimeRegionRange> {

    public static TimeRegionRange create(TimeRegionUnit unit, Date offset) {
        // Defaults the failure to a ServerException with the programConfigJava status.
        return create(unit, offset, error -> new ServerException(Status.Server.programConfigJava, error));
    }

    public static <E extends CustomException> TimeRegionRange create(TimeRegionUnit unit, Date offset, CustomExceptionSupplier<E> exceptionSupplier) throws E {
        TimeRegionRange instance = new TimeRegionRange();
        instance.unit = unit;
        instance.offset = offset;
        // Validation runs before mapperShows, so an offset that is off the fence throws the
        // supplier's exception before any display string is built.
        return instance.validateOffsetRightPoint(exceptionSupplier).mapperShows();
    }

    public static TimeRegionRange createAllUnit(Date offsetAllUnit) {
        // The all unit keeps the epoch as its formal offset; the real start lives in offsetAllUnit
        // and is used only by showDateRange.
        TimeRegionRange range = TimeRegionRange.create(TimeRegionUnit.all, new Date(0));
        range.offsetAllUnit = offsetAllUnit;
        return range;
    }


    /**
     * 时间轴区间精度
     */
    private TimeRegionUnit unit;
    /**
     * 开始时间偏移坐标
     */
    private Date offset;

    private Date offsetAllUnit;//当 unit 是 all的时候使用 并且 默认offset是1970-01-01

    private String offsetSimpleString;

    /**
     * 时间区间范围
     *
     * @return
     */
    public long timeScopeCrossMilli() {
        // Span in milliseconds between the exclusive end and the offset.
        return mapperToDate().getTime() - offset.getTime();
    }


    public TimeRegionRange mapperShows() {
        this.offsetSimpleString = DateUtil.toMilSecondsString(this.offset);
        return this;
    }


    public DateRange showDateRange() {
        if (unit.equalType(TimeRegionUnit.all)) {
            return DateRange.create(offsetAllUnit, TimeRegionUnit.year.addTimeUnit(offsetAllUnit, 100));/*增加100年保证肯定大于当前服务器时间*/
        } else {
            // Half-open [offset, offset + 1 unit).
            return DateRange.create(offset, mapperToDate());
        }
    }


    /**
     * 判断是否为同一个对象
     *
     * @param other
     * @return
     */
    public boolean same(TimeRegionRange other) {
        return this.offset.equals(other.offset) && this.unit.equals(other.unit);
    }


    private static final int PRIME_NUMBER = 9973;

    /**
     * 排序规范 随机
     */
    public static Comparator<TimeRegionRange> randomSorter() {
        return Comparator.comparing(range -> range.offset.getTime() * range.hashCode() / PRIME_NUMBER);
    }

    public static Comparator<TimeRegionRange> offsetUpperSorter() {
        // Sorts ascending by offset only, ignoring unit.
        return Comparator.comparing(TimeRegionRange::getOffset);
    }


    /**
     * 找到归属区域块<br>
     * <p>
     *
     * @return
     */
    public TimeRegionRange findSuperRegionRange(TimeRegionUnit superUnit) {
        // Throws when this unit cannot roll up into superUnit; otherwise returns the parent region
        // that holds the offset.
        this.unit.validateCanAccumulateTo(superUnit);
        return superUnit.nearFenceRange(offset);
    }

    /**
     * 以当前区间 校验坐标是不是右值
     */
    public <E extends CustomException> TimeRegionRange validateOffsetRightPoint(CustomExceptionSupplier<E> exceptionSupplier) throws E {
        exceptionSupplier.applyAssert(offset != null, "offset不能为空");
        exceptionSupplier.applyAssert(unit != null, "unit不能为空");
        // The offset is valid only when snapping it to its own unit's fence returns the same date;
        // an offset not on a fence maps elsewhere and fails.
        Date rightPoint = unit.nearLazyFenceRangeDate(offset);
        exceptionSupplier.applyAssert(rightPoint.equals(offset), "range中unit:[%s]当前offset:[%s]与正确的offset:[%s]不一致", unit, offset.getTime(), rightPoint.getTime());
        return this;
    }


    /**
     * 拆分组成单元区间
     */
    public Optional<List<TimeRegionRange>> mapperComposeElementFences() {
        // Empty when the unit has no compose element; otherwise lists the element-unit fences
        // between this region's start and end.
        return unit.getComposeElement().map(unit -> unit.regionFences(this.offset, this.mapperToDate()));
    }

    /**
     * 拆分组成单元区间
     */
    public Optional<TimeRegionRange> showComposeElement() {
        return mapperComposeElementFences().flatMap(list -> list.stream().findFirst());
    }

    /**
     * 得到终结时间刻度
     *
     * @return
     */
    public Date mapperToDate() {
        // Exclusive end: offset plus one unit.
        return unit.addTimeUnit(this.offset, 1);
    }


    public boolean matchUnit(TimeRegionUnit unit) {
        return this.unit.equals(unit);
    }

    /**
     * 判断 unit 和 offset 都相等
     *
     * @param other
     * @return
     */
    public boolean match(TimeRegionRange other) {
        return matchUnit(other.unit) && this.offset.equals(other.offset);
    }


    /**
     * 通过下一时间刻度 抱回下一个刻度
     *
     * @param amount
     * @return
     */
    public TimeRegionRange nextRegionRange(int amount) {
        // Built through create, so the shifted offset is validated again; a negative amount moves
        // backwards.
        return TimeRegionRange.create(this.unit, unit.addTimeUnit(this.offset, amount));
    }

    /**
     * 通过下一时间刻度 抱回下一个刻度
     *
     * @return
     */
    public TimeRegionRange nextRegionRange() {
        return nextRegionRange(1);
    }

    /**
     * 通过上一时间刻度 抱回上一个刻度
     *
     * @return
     */
    public TimeRegionRange previousRegionRange() {
        return nextRegionRange(-1);
    }


    /**
     * 通过下一个同级时间刻度 抱回下一个刻度
     *
     * @param superUnit
     * @param amount
     * @return
     */
    public TimeRegionRange nextSameRegionRange(TimeRegionUnit superUnit, int amount) {
        this.unit.validateCanAccumulateTo(superUnit);

        // The number of this unit's fences from the parent start up to the offset gives this
        // region's position inside its parent. That same position is applied from the start of the
        // parent shifted by amount.
        Date superOffset = superUnit.nearLazyFenceRangeDate(this.offset);//找到所在的上级时间刻度
        int itemIndex = this.unit.regionFences(superOffset, this.offset).size();//索引这个一样
        Date otherSuperOffset = superUnit.addTimeUnit(superOffset, amount);
        Date otherSameDate = this.unit.addTimeUnit(otherSuperOffset, itemIndex);

        return TimeRegionRange.create(this.unit, otherSameDate);
    }


    public boolean matchSuperScope(TimeRegionRange superScope) {
        AssertUtil.assertMethodRequire(superScope, "superScope");
        this.unit.validateCanAccumulateTo(superScope.unit);
        // Checks the unit hierarchy first, then compares against the parent's full date range.
        return matchSuperScope(superScope.showDateRange());
    }

    public boolean matchSuperScope(DateRange superScope) {
        // Contained when the start is not before the scope minimum and the end is not after the
        // scope maximum; both boundaries are allowed. Example: a day [d, d+1) lies inside [d,
        // d+2).
        return !offset.before(superScope.getMinDate()) && !superScope.getMaxDate().before(mapperToDate());
    }

    /**
     * 核心算法
     * <p>
     *
     * @return
     */
    public List<TimeRegionRange> splitRangeLessPoint(TimeRegionUnit minUnit, TimeRegionUnit maxUnit) {
        // Any piece left that no unit fits throws through this supplier.
        return splitRangeLessPoint(showDateRange(), minUnit, maxUnit, CustomExceptionSupplier.fromFunction(message -> new ServerException("%s 出现bug需要检查程序", message)));
    }


    public static List<TimeRegionRange> splitRangeLessPoint(DateRange scopeRange, TimeRegionUnit minUnit, TimeRegionUnit maxUnit, CustomExceptionSupplier exceptionSupplier) {
        return TimeRegionRange.splitRangeLessPointHandleChip(scopeRange, minUnit, maxUnit, restChip -> {
            // Throwing from the callback aborts the whole split, including any outer recursion.
            throw exceptionSupplier.supply("时间区间[%s,%s)找不到细分自然时间区间", restChip.getMinDate().getTime(), restChip.getMaxDate().getTime());
        });
    }

    /**
     * @param scopeRange
     * @param minUnit           最小细分
     * @param maxUnit           最大的
     * @param onFoundRestChip
     * @return
     */
    public static List<TimeRegionRange> splitRangeLessPointHandleChip(DateRange scopeRange, TimeRegionUnit minUnit, TimeRegionUnit maxUnit, Consumer<DateRange> onFoundRestChip) {
        /**
         * 这里其实不够高端 可以只计算一次 如果有记忆能力的计算速度会提高几倍
         *
         */
        if (scopeRange.haveTimeScope()) {
            // Each candidate unit snaps the minimum date to a greedy fence, and the first
            // candidate whose whole region lies inside the scope, in the order
            // showElementUsefulDownSort returns, is taken.
            Date rangeMinDate = scopeRange.getMinDate();
            Date rangeMaxDate = scopeRange.getMaxDate();

            Optional<TimeRegionRange> subRegionRangeOptional = TimeRegionUnit.showElementUsefulDownSort(minUnit, maxUnit).stream()
                    .map(unit -> TimeRegionRange.create(unit, unit.nearGreedyFenceRangeDate(rangeMinDate))/*计算这个时间越界后之前最近的时间刻度*/)
                    .filter(range -> range.matchSuperScope(DateRange.create(rangeMinDate, rangeMaxDate)))//包含才是符合条件的
                    .findFirst();

            List<TimeRegionRange> allRange = new ArrayList<>();
            // With no fitting region, the whole scope is discarded, so the before and after pieces
            // become [min, min) and [max, max).
            DateRange discardRange = subRegionRangeOptional.map(TimeRegionRange::showDateRange).orElse(scopeRange);
            // Recursing on the gaps to the left and right, and adding them before and after the
            // chosen region, keeps the result ordered by time.
            List<TimeRegionRange> beforeRanges = TimeRegionRange.splitRangeLessPointHandleChip(DateRange.create(rangeMinDate, discardRange.getMinDate()), minUnit, maxUnit, onFoundRestChip);
            List<TimeRegionRange> afterRanges = TimeRegionRange.splitRangeLessPointHandleChip(DateRange.create(discardRange.getMaxDate(), rangeMaxDate), minUnit, maxUnit, onFoundRestChip);
            allRange.addAll(beforeRanges);
            subRegionRangeOptional.ifPresent(allRange::add);
            if (!subRegionRangeOptional.isPresent()) {
                // Only a scope with no fitting region is reported, so each leftover piece reaches
                // the callback once, at the deepest recursion level.
                onFoundRestChip.accept(scopeRange);
            }
            allRange.addAll(afterRanges);
            return allRange;
        } else {
            // A range with no time scope yields an empty list, which ends the recursion.
            return new ArrayList<>();
        }
    }


    /**
     * 找到以自己为时间跨度的时间区间
     *
     * @param elementUnit 里面的小单位例如小时 this是天
     * @return
     */
    public List<TimeRegionRange> findElementRegionFences(TimeRegionUnit elementUnit) {
        AssertUtil.assertMethodRequire(elementUnit, "elementUnit");
        // The element unit must roll up into this unit; the element region starts at this region's
        // offset and is validated by create.
        elementUnit.validateCanAccumulateTo(this.unit);
        return this.unit.findElementRegionFences(TimeRegionRange.create(elementUnit, offset));
    }

    public String unitOffsetUnionString() {
        // Unit plus offset to second precision, so offsets within the same second give the same
        // string.
        return String.format("%s-%s", unit, DateUtil.toSecondsString(offset));
    }

    public Date getOffset() {
        return offset;
    }

    /**
     * Setters skip validation and do not refresh offsetSimpleString; call mapperShows after
     * changing the offset.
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

    public Date getOffsetAllUnit() {
        return offsetAllUnit;
    }

    public void setOffsetAllUnit(Date offsetAllUnit) {
        this.offsetAllUnit = offsetAllUnit;
    }

    public String getOffsetSimpleString() {
        return offsetSimpleString;
    }

    public TimeRegionRange setOffsetSimpleString(String offsetSimpleString) {
        this.offsetSimpleString = offsetSimpleString;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Function<TimeRegionRange, Object>[] showHashCodeCells() {
        Function<TimeRegionRange, Object> unitCell = TimeRegionRange::getUnit;
        Function<TimeRegionRange, Object> offsetCell = TimeRegionRange::getOffset;
        Function<TimeRegionRange, Object> offsetSimpleStringCell = TimeRegionRange::getOffsetSimpleString;
        // Unit, offset and the cached offset string are supplied as the cells the base class
        // hashes.
        return new Function[]{unitCell, offsetCell, offsetSimpleStringCell};
    }

    @Override
    public String toString() {
        // Reflection-based, so it prints every field, including offsetAllUnit and the cached
        // string.
        return ToStringBuilder.reflectionToString(this);
    }

}
