/*
 * Holds two shared formatting functions: fen2yuan renders an Integer through StringUtil.fen2yuan
 * and wholeDate renders a Date through DateUtil.toSecondsString.
 */
package com.braletor.framework.util.require;

import com.braletor.framework.util.date.DateUtil;
import com.braletor.framework.util.string.StringUtil;

import java.util.Date;
import java.util.function.Function;

public interface Filter {

    Function<Integer, String> fen2yuan = fen -> StringUtil.fen2yuan(fen);
    Function<Date, String> wholeDate = date -> DateUtil.toSecondsString(date);
}
