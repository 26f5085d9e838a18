/*
 * Formats a string for display according to the chosen constant. longDateToSecondsString reads it
 * as epoch milliseconds and formats it with DateUtil.toSecondsString; noHandle returns it
 * unchanged.
 */
package com.braletor.framework.util.string;

import com.braletor.framework.core.exception.standard.UnsupportedException;
import com.braletor.framework.util.date.DateUtil;

import java.util.Date;
import java.util.Optional;

public enum StringTransShowType {
    longDateToSecondsString,
    noHandle,
    ;

    public Optional<String> transShow(String input) {
        // A null input gives an empty Optional for every constant. A non-numeric input to
        // longDateToSecondsString throws NumberFormatException from Long.parseLong.
        if (input != null) {
            switch (this) {
                case longDateToSecondsString:
                    Date date = new Date(Long.parseLong(input));
                    return Optional.of(DateUtil.toSecondsString(date));
                case noHandle:
                    return Optional.of(input);

                // Reached only by a constant with no case of its own, which then throws
                // UnsupportedException naming that constant.
                default:
                    throw new UnsupportedException("暂时不支持字符转换显示:%s", this);
            }
        } else {
            return Optional.empty();
        }
    }

}
