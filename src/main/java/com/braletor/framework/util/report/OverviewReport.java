/*
 * Read/write contract for one aggregated statistics row: report type and subtype, the date point
 * and time unit it covers, and its count, sum, max, min and last-record time.
 */
package com.braletor.framework.util.report;

import java.util.Date;

/**
 * 统计临时表抽离出来 后续报表只要能映射到对象即可全部使用逻辑
 */
public interface OverviewReport {

    String getReportType();

    void setReportType(String reportType);

    String getSubType();

    void setSubType(String subType);

    Date getDatePoint();

    void setDatePoint(Date datePoint);

    String getTimeUnit();

    void setTimeUnit(String timeUnit);

    Integer getCount();

    void setCount(Integer count);

    /**
     * Sum is a Long while count, max and min are Integer.
     */
    Long getSum();

    void setSum(Long sum);

    Integer getMax();

    void setMax(Integer max);

    Integer getMin();

    void setMin(Integer min);

    Date getLastRecord();

    void setLastRecord(Date lastRecord);

}
