/*
 * Joins mapSize positive ints into one short code, and splits the code back into them. encode
 * builds a decimal string from a check digit, the values in reverse order and one digit per value
 * giving its length minus one. It reads that string as a long, writes it in base codeScope, and
 * pads with codeRetain characters up to codeLength. decode strips every codeRetain character and
 * rebuilds the decimal string. It then cuts the string using the trailing length digits, and
 * checks that the pieces fill the middle exactly and that the check digit matches.
 */
package com.braletor.framework.util.code;

import com.braletor.framework.core.exception.HandleEnDeCodeException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 构建联合编码
 **/
public class UnionCodeUtil {
    /**
     * codeScope is built from codeAll and codeRetain during static initialization, which runs in
     * declaration order. All eight codeRetain characters occur in codeAll, so codeScope has 54
     * characters and no padding character can be read as a digit.
     */
    public static final String codeAll = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    //补位字符
    public static final String codeRetain = "hR4s6T9q";
    //去除补位字符后的码表
    public static final String codeScope = replaceRetain(codeAll);
    //编码的段数
    private int mapSize;

    /**
     * Minimum length of an encoded string; shorter codes are padded with codeRetain characters.
     */
    private int codeLength;

    /**
     * Chooses each padding character from the current string, so the same code always pads the
     * same way, and decode drops padding wherever it sits. A code longer than codeLength fails the
     * assertion.
     */
    private static String fillRetain(String sourseCode, int codeLength) {
        AssertUtil.simpleAssertByStatus(sourseCode.length() <= codeLength, Status.Logic.def, "源code:[%s]长度已大于要填充的长度%s", sourseCode, codeLength);
        while (sourseCode.length() < codeLength) {
            int disturb = createDisturb(sourseCode);
            sourseCode += codeRetain.charAt((disturb + disturb * sourseCode.length() * codeLength) % codeRetain.length());
        }
        return sourseCode;
    }

    /**
     * Multiplies the character codes in a long, which may wrap, then divides by 32 once per
     * character and takes the absolute int value.
     */
    private static int createDisturb(String param) {
        long disturb = 1;
        for (int i = 0; i < param.length(); i++) {
            disturb *= param.charAt(i);
        }
        for (int i = 0; i < param.length(); i++) {
            disturb = disturb / 32;
        }
        return Math.abs((int) disturb);
    }

    private static String replaceRetain(String sourseCode) {
        String targetCode = sourseCode;
        for (int i = 0; i < codeRetain.length(); i++) {
            targetCode = targetCode.replace(String.valueOf(codeRetain.charAt(i)), "");
        }
        return targetCode;
    }

    public UnionCodeUtil(int mapSize, int codeLength) {
        this.mapSize = mapSize;
        this.codeLength = codeLength;
    }

    /**
     * 转成分配编码组
     */
    public int[] decode(String codeList) {
        AssertUtil.simpleAssertByStatus(codeList != null, Status.Logic.def, "union不能为空");
        /** 去除补位字符 */
        codeList = replaceRetain(codeList);
        /** 前置编码进制乘积 */
        long sourseCode = 0;
        /** 数字串长度 */
        int codeMax;
        /** 字符在码表中的位置 */
        int val;
        for (int i = 0; i < codeList.length(); i++) {
            // Reads the remaining characters as base-54 digits, most significant first.
            sourseCode *= codeScope.length();
            char code = codeList.charAt(i);
            val = codeScope.indexOf((int) code);
            AssertUtil.simpleAssertByStatus(val >= 0, Status.Handle.enDeCode, "[%s]不是一个合法的unionCode", codeList);
            sourseCode += val;
        }
        String str = String.valueOf(sourseCode);
        codeMax = str.length();
        int[] sourses = new int[mapSize];
        try {
            int offset = 1;
            int sum = 0;
            for (int i = 0, len; i < sourses.length; i++) {
                // The last mapSize decimal digits give each value's length minus one, and offset
                // starts at 1 to skip the check digit. For 951201 with mapSize 2, digit '0' takes
                // "5", digit '1' takes "12", and offset ends at 4 = 6 - 2.
                len = str.charAt((codeMax - mapSize + i)) - 48 + 1;
                sourses[i] = Integer.parseInt(str.substring(offset, offset + len));
                offset = offset + len;
                sum += sourses[i];
            }
            AssertUtil.simpleAssertByStatus(offset == codeMax - mapSize, Status.Handle.enDeCode, "[%s]不是一个合法的unionCode", codeList);
            AssertUtil.simpleAssertByStatus(str.charAt(0) - 48 == sum % 9 + 1, Status.Handle.enDeCode, "[%s]不是一个合法的unionCode", codeList);
        } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
            // Cuts out of range and pieces that cannot be parsed, both from malformed codes, raise
            // the same decoding error as the assertions.
            throw new HandleEnDeCodeException(e, "[%s]不是一个合法的unionCode", codeList);
        }
        viledateFormat(sourses);
        // Undoes encode's reversal so the values come back in the caller's order, for example [12,
        // 5].
        ArrayUtils.reverse(sourses);
        return sourses;
    }

    /**
     * Requires exactly mapSize values, each above zero.
     */
    private void viledateFormat(int... sourses) {
        AssertUtil.simpleAssertByStatus(sourses.length == mapSize, Status.Handle.enDeCode, "参数长度必须为%s位", mapSize);
        for (int sourse : sourses) {
            AssertUtil.simpleAssertByStatus(sourse > 0, Status.Handle.enDeCode, "sourse[%s]必须大于0", sourse);
        }
    }

    public String encode(int... sourses) {
        viledateFormat(sourses);
        // Reverses a copy so the caller's array is left unchanged.
        sourses = ArrayUtils.clone(sourses);
        ArrayUtils.reverse(sourses);
        /** 各段的长度 */
        String suffix = "";
        /** 各段的数值 */
        String midfix = "";
        /** 校验和 */
        int sum = 0;
        for (int sourse : sourses) {
            suffix += (length(sourse) - 1);
            midfix += sourse;
            sum += sourse;
        }
        // Example: encode(12, 5) reverses to [5, 12], which gives suffix "01", midfix "512", sum
        // 17 and check digit 17 % 9 + 1 = 9, so the string is 951201. The check digit is 1 to 9,
        // so no leading zero is lost. The string must fit in a long, or parseLong throws.
        String longChar = (sum % 9 + 1) + midfix + suffix;
        long lon = Long.parseLong(longChar);
        long yu;
        String code = "";
        // Writes lon in base 54, so 951201 gives the digits 6, 2, 10 and 45.
        while (lon > 0) {
            yu = lon % codeScope.length();
            lon = lon / codeScope.length();
            code = codeScope.charAt((int) yu) + code;
        }
        code = fillRetain(code, codeLength);
        return code;
    }

    /**
     * Decimal digit count. Each value must have at most 10 digits to fit in one length digit,
     * which holds for any positive int.
     */
    public static int length(int sourse) {
        return String.valueOf(sourse).toString().length();
    }
}
