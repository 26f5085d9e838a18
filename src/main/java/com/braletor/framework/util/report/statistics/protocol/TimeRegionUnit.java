/*
 * An enum of calendar granularities, from minute up to all. It aligns dates to the start of their
 * unit (a "fence"), steps dates by whole units, and decides which finer units may be accumulated
 * into a coarser one. Each constant carries a sort weight, an optional next-finer unit and the
 * array of finer units it accepts. nearLazyFenceRangeDate is the core truncation:
 * matchOffsetPoint, nearGreedyFenceRangeDate, validateNativeDateRightPoint and regionFences all
 * start from it, and addTimeUnit supplies the forward step for the greedy variant.
 * findElementRegionFences chains validateCanAccumulateTo, nearFenceRange and regionFences to list
 * every element fence inside the enclosing coarser unit.
 */
package com.braletor.framework.util.report.statistics.protocol;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.date.TimeSectionType;
import com.braletor.framework.util.type.EnumTypeShower;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.time.DateUtils;

/**
 * 说明: 时间区域单元
 */
public enum TimeRegionUnit implements EnumTypeShower<TimeRegionUnit>{
	
	/**
	 * Declaration order matters: each constant's arguments refer only to constants declared above
	 * it. minute accepts no finer units, so no unit can accumulate into minute.
	 */
	minute("分钟",null, 100,Optional.empty(),array()),
	hour("小时", TimeSectionType.hour, 200, Optional.of(minute), array(minute)),
	day("自然日",TimeSectionType.day, 300, Optional.of(hour), array(minute,hour)),
	/**
	 * week appears in no accumulateElements array, so week.canAccumulateTo returns false for every
	 * unit, including month and year.
	 */
	week("自然周",TimeSectionType.week, 400,Optional.of(day),array(minute,hour,day)),
	
	month("自然月", TimeSectionType.month,500, Optional.of(day), array(minute,hour,day)),
	season("自然季", TimeSectionType.season, 600,Optional.of(month), array(minute,hour,day,month)),
	year("自然年", TimeSectionType.year, 700,Optional.of(season), array(minute,hour,day,month,season)),
	
	all("有史以来", TimeSectionType.all, 800,Optional.of(year), array(minute,hour,day,month,season,year)),
	;
	
	
	/**
	 * Exposes the five descriptive fields under fixed string keys; the raw Map accepts any key and
	 * value types.
	 */
	@Override
	public void fillFieldToMap(Map map) {
		map.put("title", title);
		map.put("sizeSorter", sizeSorter);
		map.put("composeElement", composeElement);
		map.put("accumulateElements", accumulateElements);
		map.put("sectionUnit", sectionUnit);
	}
	/**
	 *	 创建一个泛型数组,数组元素可以通过方法参数来赋值 
	 */
	public static <T> T[] array(T... array) {
		// Returns the varargs array itself, so a call with no arguments yields an empty array, as
		// minute uses.
		return array;
	}
	/**
	 * 单元标题
	 */
	private String title;
	
	/**
	 * Ascending weight from 100 (minute) to 800 (all); sorterOfSize and showElementUsefulDownSort
	 * order and bound units by it, so a new constant needs a weight that fits its granularity.
	 */
	private int sizeSorter;
	
	/**
	 * The immediate finer unit; week and month both name day, and minute has none.
	 */
	private Optional<TimeRegionUnit> composeElement;
	
	/**
	 * Units allowed to accumulate into this one; a unit never lists itself, so
	 * x.canAccumulateTo(x) is false.
	 */
	private TimeRegionUnit[] accumulateElements;
	
	/**
	 * Null for minute, as its constructor comment notes, so callers of getSectionUnit must handle
	 * null.
	 */
	private TimeSectionType sectionUnit;

	
	TimeRegionUnit(String title , TimeSectionType sectionUnit, int sizeSorter,
			Optional<TimeRegionUnit> composeElement,TimeRegionUnit[] accumulateElements) {
		this.sectionUnit = sectionUnit; // 可缺失
		this.title = title;
		this.sizeSorter = sizeSorter;
		this.composeElement = composeElement; // 可缺失
		this.accumulateElements = accumulateElements;
	}
	/**
	 *	 构造一个根据size属性排序的compartator(默认正序)
	 *
	 */
	public static Comparator<TimeRegionUnit> sorterOfSize(){
		// Smallest first: minute sorts before hour, and all sorts last; reversed() gives the
		// coarse-to-fine order.
		return Comparator.comparing(TimeRegionUnit::getSizeSorter);
	}
	
	public Optional<TimeRegionUnit> getComposeElement() {
		return composeElement;
	}
	
	public TimeSectionType getSectionUnit() {
		return sectionUnit;
	}
	/**
	 * 说明: 验证当前节点是否可以被superUnit组成,不能则抛错
	 * @param superUnit
	 */
	public TimeRegionUnit validateCanAccumulateTo(TimeRegionUnit superUnit) {
		// For example, day.validateCanAccumulateTo(month) passes and returns day for chaining,
		// while month.validateCanAccumulateTo(day) throws, naming both units.
		AssertUtil.assertNormal(canAccumulateTo(superUnit), 
				()-> new ServerException("TimeRegionUnit:[%s]不能被组成:[%s]", this,superUnit));
		return this;
	}
	/**
	 * 说明: 此单元是否可以被组成到superUnit单元
	 * @param superUnit
	 */
	public boolean canAccumulateTo(TimeRegionUnit superUnit) {
		AssertUtil.assertMethodRequire(superUnit, "superUnit");
		// A linear membership test over at most six entries; superUnit must be non-null.
		return Stream.of(superUnit.accumulateElements).anyMatch(this::equals);
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getSizeSorter() {
		return sizeSorter;
	}
	
	public TimeRegionUnit[] getAccumulateElements() {
		return accumulateElements;
	}
	/**
	 * 说明: 寻进围栏范围(懒惰,提前)
	 *		以当前时间所在单元的起始时间为围栏
	 * @param pointLimit
	 */
	public TimeRegionRange nearFenceRange(Date pointLimit) {
		return TimeRegionRange.create(this,nearLazyFenceRangeDate(pointLimit));
	}
	/**
	 * 说明: 此时间点是否处在默认区间
	 * @param point
	 */
	public boolean matchOffsetPoint(Date point) {
		// True only when the point is already a fence. For day, 2018-01-05 00:00:00.000 matches,
		// but 00:00:01 does not, because truncation changes it.
		return nearLazyFenceRangeDate(point).equals(point);
	}
	/**
	 * 说明: 寻进围栏范围(懒惰,提前)
	 *		与nearLazyFenceRangeDate相同
	 * @param pointLimit
	 */
	@Deprecated
	public Date nearFenceRangeDate(Date pointLimit) {
		return nearLazyFenceRangeDate(pointLimit);
	}
	/**
	 * 说明: 寻进围栏范围(懒惰,提前)
	 * 		当前时间所在单元的起始时间
	 *		返回的对象是新对象,与参数不是同一个对象
	 * @param pointLimit
	 */
	public Date nearLazyFenceRangeDate(Date pointLimit) {
		AssertUtil.assertMethodRequire(pointLimit, "pointLimit");
		// Works on a copy, so the caller's Date is never changed and the result is a distinct
		// object.
		Date cleanedDate = new Date(pointLimit.getTime());
		// 1 清除秒
		cleanedDate = DateUtils.setMilliseconds(cleanedDate, 0);
		cleanedDate = DateUtils.setSeconds(cleanedDate, 0);
		// 2 是分钟不取分钟 否则取
		if(!equalType(TimeRegionUnit.minute)) {
			cleanedDate = DateUtils.setMinutes(cleanedDate, 0);
		}
		// 3 再取更大单位 (必须注意switch 每一行对大单位的继承)
		switch (this) {
		case minute:
		case hour:
			break;
		case year:
			cleanedDate = DateUtils.setMonths(cleanedDate, 0);
		case season:
			// 季节所对应的月份数
			int seasonMonth = DateUtil.seasonIndex(cleanedDate)*3;
			// The day is set to 1 before the month is moved, so a day such as 31 is never combined
			// with a shorter target month.
			cleanedDate = DateUtils.setDays(cleanedDate, 1);
			cleanedDate = DateUtils.setMonths(cleanedDate, seasonMonth);
		case month:
			cleanedDate = DateUtils.setDays(cleanedDate, 1);
		case day:
			cleanedDate = DateUtils.setHours(cleanedDate, 0);
			break;
		case week:
			// week does not fall into day, so the hour is left to DateUtil.setWeek.
			cleanedDate = DateUtil.setWeek(cleanedDate,0);
			break;
		case all:
			// Every date maps to epoch 0, so for all a point matches only at epoch 0.
			cleanedDate = new Date(0);
			break;
		// Unreachable with the current constants; it guards against a new constant added without a
		// case here.
		default:
			throw new ServerException(Status.Server.programConfigJava,
					"日期单元类型:[%s]无效必须处理",this);
		}
		return cleanedDate;
	}
	
	/**
	 * 过滤掉all的有用单元判断
	 */
	public static Predicate<TimeRegionUnit> elementUsefulPredicate() {
		return unit -> ! unit.equalAnyType(all);
	}
	
	/**
	 * 说明: 寻进围栏范围(贪婪,延后)
	 *		当前时间前置围栏
	 *		如果不等是后置围栏
	 * @param pointLimit
	 */
	public Date nearGreedyFenceRangeDate(Date pointLimit) {
		// For hour, 10:20 truncates to 10:00, which differs from the input, so 11:00 is returned;
		// 10:00 returns 10:00. For all, any point other than epoch 0 reaches addTimeUnit and
		// throws.
		Date nearLazy = nearLazyFenceRangeDate(pointLimit);
		// 相等直接返回懒惰周期点
		if( nearLazy.equals(pointLimit)) {
			return nearLazy;
		}
		// 不等返回贪婪周期(+1个单位周期)
		return addTimeUnit(nearLazy, 1);
	}
	/**
	 * 说明: 显示此时间单元范围的有用单元,包含上下界单位本身
	 *
	 * @param minUnit
	 * @param maxUnit
	 */
	public static List<TimeRegionUnit> showElementUsefulDownSort(
			TimeRegionUnit minUnit,TimeRegionUnit maxUnit){
		// 降序
		return Stream.of(values()).sorted(sorterOfSize().reversed())
				.filter(elementUsefulPredicate())
				.filter(unit-> sorterOfSize().compare(maxUnit, unit)>=0)
				.filter(unit-> sorterOfSize().compare(minUnit, unit)<=0)
				.collect(Collectors.toList());
	}
	
	/**
	 * 说明: 验证时间范围的两个端点是否是此时间单元的原生点,如果不是抛出编程错误消息
	 *		eg:(展示未来7天的数据(day自然日) 时间范围应该是 2018/01/05 00:00 - 2018/01/12 00:00)
	 * @param dateRange
	 * @param exceptionSupplier
	 */
	public <E extends CustomException> void validateNativeDateRightPoint(DateRange dateRange,
			CustomExceptionSupplier<E> exceptionSupplier) throws E {
		// 只校验两个端点
		validateNativeDateRightPoint(dateRange.getMinDate(), exceptionSupplier);
		// The minimum is checked first, so when both endpoints are wrong the exception reports the
		// minimum.
		validateNativeDateRightPoint(dateRange.getMaxDate(), exceptionSupplier);
	}
	/**
	 * 说明: 验证datePoint是否是此时间单元的合理点,如果不是抛出异常
	 *
	 * @param datePoint
	 * @param exceptionSupplier
	 */
	public <E extends CustomException> void validateNativeDateRightPoint(Date datePoint,
			CustomExceptionSupplier<E> exceptionSupplier) throws E{
		// 寻找正确的offset
		Date rightPoint = nearLazyFenceRangeDate(datePoint);
		// The message reports both dates as epoch milliseconds; the supplier decides what
		// exception, if any, is raised.
		exceptionSupplier.applyAssert(rightPoint.equals(datePoint),
				"range中unit:[%s]当前offset:[%s]与正确的offset:[%s]不一致",
				this,datePoint.getTime(),rightPoint.getTime());
	}
	
	
	/**
	 * 说明: 在当前单元 增加或减少时间单位的 日期
	 *
	 * @param oldDate
	 * @param amount
	 */
	public Date addTimeUnit(Date oldDate, int amount) {
		// A negative amount moves backward, for example addTimeUnit(date, -1) on day gives the
		// previous day.
		return addTimeUnit(this,oldDate, amount);
	}
	/**
	 * 说明: 在默认单元增加或减少时间
	 *
	 * @param timeUnit
	 * @param oldDate
	 * @param amount
	 */
	public static Date addTimeUnit(TimeRegionUnit timeUnit,Date oldDate, int amount) {
		// Each branch returns a new Date from DateUtils; oldDate itself is left unchanged.
		Date newDate =null;
		switch (timeUnit) {
		case minute:
			newDate = DateUtils.addMinutes(oldDate, amount);
			break;
		case hour:
			newDate = DateUtils.addHours(oldDate, amount);
			break;
		case day:
			newDate = DateUtils.addDays(oldDate, amount);
			break;
		case week:
			newDate = DateUtils.addWeeks(oldDate, amount);
			break;
		case month:
			newDate = DateUtils.addMonths(oldDate, amount);
			break;
		case season:
			// A season is treated as exactly three calendar months.
			newDate = DateUtils.addMonths(oldDate, amount*3);
			break;
		case year:
			newDate = DateUtils.addYears(oldDate, amount);
			break;
		case all:
			// all has no finite length, so any step request is rejected.
			throw new ServerException(Status.Server.programConfigJava,
					"不支支持all的添加单元动作");
		default:
			throw new ServerException(Status.Server.programConfigJavaFramework,
					"类型为:[%s]的enum没有处理需要立即修改程序",timeUnit);
		}
		return newDate;
	}

	/**
	 * 说明: 找到容纳此时间单元的上级单元内的所有元素围栏
	 * 		围栏单位只能比寻找单元大
	 * @param oneElementRange 当前元素单元
	 */
	public List<TimeRegionRange> findElementRegionFences(TimeRegionRange oneElementRange) {
		// 当前对象单元
		TimeRegionUnit elementUnit = oneElementRange.getUnit();
		// 判断寻找单元是否可以容纳对象
		elementUnit.validateCanAccumulateTo(this);
		// 找到上级单元的首个围栏
		TimeRegionRange superRange = nearFenceRange(oneElementRange.getOffset());
		// 找到上级的所有围栏
		return oneElementRange.getUnit().regionFences(superRange.getOffset(),superRange.mapperToDate());
	}
	/**
	 * 说明: 找到当前区间内此时间单元的所有围栏,左闭右开区间成员(依次递进时间节点)
	 * @param fromDate 最小时间点
	 * @param toDate 最大时间点
	 */
	public List<TimeRegionRange> regionFences(Date fromDate,Date toDate) {
		// The first fence is the lazy fence of fromDate, which can lie before fromDate; for hour,
		// fromDate 10:20 starts at 10:00. The filter afterwards removes such leading fences.
		List<TimeRegionRange> fences = new ArrayList<>();
		Date pointDate = nearLazyFenceRangeDate(fromDate);
		TimeRegionRange pointFence = TimeRegionRange.create(this, pointDate);
		// do-while always adds at least one fence. When toDate is not after fromDate, the filters
		// then drop it and the result is empty.
		do {
			fences.add(pointFence);
			pointFence = pointFence.nextRegionRange();
		} while (pointFence.getOffset().before(toDate));
		// 过滤掉区间外的fences
		return fences.stream()
				.filter(fence -> !fence.getOffset().before(fromDate))
				.filter(fence -> fence.getOffset().before(toDate))
				.collect(Collectors.toList());
	}
	

}
