/*
 * Checks one value against one Require rule. match switches on the rule, using length for the size
 * rules and matchText for the pattern rules, and takes extra params where a rule needs a bound or
 * a target.
 */
package com.braletor.framework.util.asserts;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * 按 {@link Require} 判断一个值是否符合条件
 */
public class JudgeUtil {

    /**
     * @param obj     被判断的值
     * @param require 条件
     * @param params  条件需要的参数: arrLength 的长度, equals 的比较值, between 的 [下限, 上限)
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean match(Object obj, Require require, Object... params) {
        switch (require) {
            case notNull:
                return obj != null;
            case isTrue:
                // Only Boolean.TRUE passes; the text "true" does not.
                return Boolean.TRUE.equals(obj);
            case trimNotEmpty:
                // Any object is tested through toString, so text made only of whitespace fails.
                return obj != null && !obj.toString().trim().isEmpty();
            case notEmpty:
                return obj != null && length(obj) != 0;
            case arrLength:
                // params[0] may be any Number. An empty params array throws
                // ArrayIndexOutOfBoundsException. For example, a 3-element array with param 3
                // passes.
                return obj != null && Objects.equals(length(obj), ((Number) params[0]).intValue());
            case equals:
                // A null obj matches a null target here.
                return Objects.equals(obj, params[0]);
            case between:
                // The range is half-open: with params 1 and 10, the value 1 passes and 10 fails.
                // obj and both bounds must be comparable with each other, or compareTo throws
                // ClassCastException.
                return obj != null && ((Comparable) obj).compareTo(params[0]) >= 0 && ((Comparable) obj).compareTo(params[1]) < 0;
            case mobileFormat:
                // String.matches requires the whole text to match: 11 digits starting with 1.
                return matchText(obj, "1\\d{10}");
            case phone:
                // Accepts either a mobile number or a 7-8 digit landline, with an optional prefix
                // of 0 plus 2-3 digits and an optional dash; for example, 010-12345678.
                return matchText(obj, "1\\d{10}|(0\\d{2,3}-?)?\\d{7,8}");
            case openIdFormat:
                // Exactly 28 word characters or dashes.
                return matchText(obj, "[\\w-]{28}");
            case emailFormat:
                return matchText(obj, "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
            case isNumber:
                return matchText(obj, "\\d+");
            default:
                // Any other rule gives false.
                return false;
        }
    }

    private static boolean matchText(Object obj, String regex) {
        // null never matches; other objects are tested through toString.
        return obj != null && obj.toString().matches(regex);
    }

    private static int length(Object obj) {
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).size();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).size();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj);
        }
        // Anything else is measured by the length of its toString; for example, the Integer 123
        // has length 3.
        return obj.toString().length();
    }
}
