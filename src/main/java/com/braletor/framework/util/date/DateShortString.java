/*
 * Pairs a date with its short text form. Both values are set once in the constructor and only read
 * afterwards.
 */
package com.braletor.framework.util.date;

import java.util.Date;

/**
 * 日期及其简写
 */
public class DateShortString {

    private Date date;

    private String shortString;

    public DateShortString(Date date, String shortString) {
        this.date = date;
        this.shortString = shortString;
    }

    public Date getDate() {
        return date;
    }

    public String getShortString() {
        return shortString;
    }
}
