/*
 * Builds up to nine sequential codes from one date fixed at construction, appending the next
 * single digit to that date's formatted string on each create call.
 */
package com.braletor.framework.util.date;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;

public class DateStringFormatInc extends DateStringFormat {
    private int index;//当前编码
    private Date currDate = new Date();//当前时间

    public DateStringFormatInc(String stringPattern, String datePattern) {
        super(stringPattern, datePattern);
    }

    public int getIndex() {
        return index;
    }

    public String create() {
        index++;
        String dateString = DateUtil.toDateString(this, currDate);
        // The tenth call fails here, after index has already been raised.
        AssertUtil.assertSupport(index < 10, "不支持index为或以上的数据");
        return dateString + index;
    }
}
