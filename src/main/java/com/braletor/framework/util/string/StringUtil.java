/*
 * Static helpers for UTF-8 text, URL encoding and decoding, and converting amounts between fen and
 * yuan. The amount conversions go through BigDecimal, so no floating-point rounding enters.
 */
package com.braletor.framework.util.string;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * 字符串的常用转换: 编码, url 编解码, 分与元的金额转换
 */
public class StringUtil {

    public static String toUtf8String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String urlEncode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    public static String urlDecode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    /**
     * 分转元, 如 1234 -> "12.34"
     */
    public static String fen2yuan(Integer fen) {
        // movePointLeft keeps two decimals, so 100 gives "1.00" and 5 gives "0.05"; a null fen
        // throws when it is unboxed.
        return BigDecimal.valueOf(fen).movePointLeft(2).toPlainString();
    }

    /**
     * 元转分, 如 "12.34" -> 1234; 不是金额或者小于一分的部分不为零时为空
     */
    public static Optional<Integer> yuan2fen(String yuan) {
        try {
            // intValueExact throws when a nonzero fraction of a fen is left or the result
            // overflows int, e.g. "12.345" gives empty while "12.340" gives 1234; a null input is
            // not caught and throws.
            return Optional.of(new BigDecimal(yuan.trim()).movePointRight(2).intValueExact());
        } catch (NumberFormatException | ArithmeticException e) {
            return Optional.empty();
        }
    }
}
