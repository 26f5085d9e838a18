/*
 * Mutable holder pairing a string pattern with a date pattern; its subclass passes itself to
 * DateUtil.toDateString to render a date.
 */
package com.braletor.framework.util.date;

/**
 * 日期字符串格式
 */
public class DateStringFormat {

    private String stringPattern;
    private String datePattern;

    public DateStringFormat(String stringPattern, String datePattern) {
        this.stringPattern = stringPattern;
        this.datePattern = datePattern;
    }

    public String getStringPattern() {
        return stringPattern;
    }

    public void setStringPattern(String stringPattern) {
        this.stringPattern = stringPattern;
    }

    public String getDatePattern() {
        return datePattern;
    }

    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
    }
}
