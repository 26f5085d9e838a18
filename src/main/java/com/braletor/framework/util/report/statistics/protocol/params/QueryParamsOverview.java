/*
 * Bundles free-form query parameters with a time filter given either as a plain DateRange or as a
 * unit-aligned TimeRegionRange.
 */
package com.braletor.framework.util.report.statistics.protocol.params;

import com.braletor.framework.util.date.DateRange;
import com.braletor.framework.util.report.statistics.protocol.TimeRegionRange;

public class QueryParamsOverview {
	
	/**参数表示 查询中的其他参数*/
	private Object params;
	/**
	 * 时间筛选范围
	 */
	private DateRange dateRange;
	/**时间筛选范围-原生 (有些按日统计,此参数表示左闭有开, 公历有些按日周期表示 左包含右包含)*/
	private TimeRegionRange nativeDateRange;
	

	

	/**
	 * Fills only dateRange; nativeDateRange stays null, so readers must handle whichever range was
	 * not supplied.
	 */
	public static QueryParamsOverview create(Object params, DateRange dateRange) {
		QueryParamsOverview instance = new QueryParamsOverview();
		instance.params = params;
		instance.dateRange = dateRange;
		return instance;
	}
	
	/**
	 * Counterpart of the DateRange factory: dateRange stays null here unless setDateRange is
	 * called later.
	 */
	public static QueryParamsOverview create(Object params, TimeRegionRange nativeDateRange) {
		QueryParamsOverview instance = new QueryParamsOverview();
		instance.params = params;
		instance.nativeDateRange = nativeDateRange;
		return instance;
	}

	public DateRange getDateRange() {
		return dateRange;
	}

	public void setDateRange(DateRange dateRange) {
		this.dateRange = dateRange;
	}

	public Object getParams() {
		return params;
	}

	public void setParams(Object params) {
		this.params = params;
	}
	
	public TimeRegionRange getNativeDateRange() {
		return nativeDateRange;
	}

	public void setNativeDateRange(TimeRegionRange nativeDateRange) {
		this.nativeDateRange = nativeDateRange;
	}
	

}
