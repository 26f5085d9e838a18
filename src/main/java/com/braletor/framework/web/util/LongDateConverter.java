/*
 * Spring converter that turns text holding epoch milliseconds into a Date, so "1500" becomes new
 * Date(1500).
 */
package com.braletor.framework.web.util;

import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.Date;

import org.springframework.core.convert.converter.Converter;

public class LongDateConverter implements Converter<String, Date> {
    @Override
    public Date convert(String source) {
        AssertUtil.haveParams(source != null, "日期不能为空");
        // Blank or non-numeric text such as "abc" makes parseLong throw, and that becomes a
        // bad-request parameter error naming the input.
        try {
            long dateStr = Long.parseLong(source);
            return new Date(dateStr);
        }catch (NumberFormatException e) {
            throw new BadReqException(Status.BadReq.illParam, "日期:[%s]格式错误应该是毫秒时间戳", source);
        }
    }
}
