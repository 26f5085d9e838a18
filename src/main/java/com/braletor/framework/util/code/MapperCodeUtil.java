/*
 * Maps a long below useMax to a fixed-length string over a code table, and maps the string back.
 * The constructor runs init, which sets useMax to the largest power of useRadix that the table can
 * spell in targetLength characters and derives the shift from the salt. encode scrambles the
 * number repeatTime times; each round reverses its useRadix digits, then adds the shift modulo
 * useMax, and the result is spelled in table characters. decode reads the characters back as a
 * number and undoes the rounds in the opposite order. All derived state is set once in init and is
 * only read afterwards.
 */
package com.braletor.framework.util.code;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * @apiNote 映射码表变换
 */
public class MapperCodeUtil {
    /**
     * 62位码表(含英文大写字符)
     */
    public final static String chars62 = "oXrWOtAQgV6mzcaPG2LHdb4xJ7spFnShRk0q8iuYDlvKCZMyETIfwBUj3e1N95";
    /**
     * 36位码表(不含英文大写字符)
     */
    public final static String chars36 = "ortg6mzca2db4x7spnhk0q8iulvyfwj3e195";

    /**
     * 码表
     */
    public final String charItems;

    /**
     * 目标长度
     */
    public final int targetLength;
    /**
     * 干扰盐
     */
    public final long salt;
    /**
     * 进制
     */
    public final int useRadix;
    /**
     * 重复的次数(使用质数)
     */
    public final int repeatDegree;

    /**
     * 使用的最大值
     */
    private Long useMax;
    /**
     * 使用的最大偏移量
     */
    private Integer useOffset;
    /**
     * 重复的次数
     */
    private Integer repeatTime;
    /**
     * 偏移量
     */
    private Long shiftLength;

    public Long getUseMax() {
        return useMax;
    }

    public Integer getUseOffset() {
        return useOffset;
    }

    public Integer getRepeatDegree() {
        return repeatDegree;
    }

    public Integer getRepeatTime() {
        return repeatTime;
    }


    /**
     * 创建默认的可逆二进制
     *
     * @param targetLength 目标长度
     * @param salt         盐
     */
    @Deprecated
    public static MapperCodeUtil createSimpleBinaray(int targetLength, int salt) {
        return createSimpleBinary(targetLength, salt);
    }

    /**
     * 创建默认的可逆二进制
     *
     * @param targetLength 目标长度
     * @param salt         盐
     */
    public static MapperCodeUtil createSimpleBinary(int targetLength, int salt) {
        return create(targetLength, chars62, 2, 10, salt);
    }

    /**
     * 创建默认的可逆二进制36
     *
     * @param targetLength 目标长度
     * @param salt         盐
     */
    public static MapperCodeUtil createSimple36Binary(int targetLength, int salt) {
        return create(targetLength, chars36, 2, 10, salt);
    }

    /**
     * 创建
     *
     * @param targetLength 目标长度
     * @param charItems    码表
     * @param useRadix     使用的进制
     * @param repeatDegree 重复
     * @param salt         盐
     */
    public static MapperCodeUtil create(int targetLength, String charItems, int useRadix, int repeatDegree, long salt) {
        return new MapperCodeUtil(targetLength, charItems, useRadix, repeatDegree, salt);
    }

    /**
     * 创建字符36
     *
     * @param targetLength 目标长度
     * @param useRadix     使用的进制
     * @param repeatDegree 重复
     * @param salt         盐
     */
    public static MapperCodeUtil createChar36(int targetLength, int useRadix, int repeatDegree, long salt) {
        return new MapperCodeUtil(targetLength, chars36, useRadix, repeatDegree, salt);
    }

    /**
     * 可逆的编码 随机编码
     *
     * @param targetLength 目标长度
     * @param charItems    码表
     * @param useRadix     使用的进制
     * @param repeatDegree 重复次数
     * @param salt         干扰盐
     */
    private MapperCodeUtil(int targetLength, String charItems, int useRadix, int repeatDegree, long salt) {
        // Every field must be assigned before init runs, because init reads them to derive the
        // range, round count and shift.
        this.repeatDegree = repeatDegree;
        this.targetLength = targetLength;
        this.charItems = charItems;
        this.useRadix = useRadix;
        this.salt = salt;
        init();
    }

    /**
     * Fails unless useRadix is above 1. Through primeNumber it also fails unless repeatDegree
     * indexes the prime table; the degree 10 used by createSimpleBinary picks 41 rounds.
     * shiftLength is the salt plus half of useMax.
     */
    private void init() {
        //校验基础类型
        AssertUtil.assertNoBadReq(this.useRadix > 1, Status.BadReq.illParam, "useRadix:[%s]必须大于1", useRadix);
        //校验 进制能否用足码表中的字数（假设用满的情况下）
        long charCapacity = longPow(charItems.length(), targetLength);
        // Finds the first exponent whose power exceeds the capacity, and useOffset is one less
        // than it. For chars62 and targetLength 2, the capacity is 62^2 = 3844 and radix 2 stops
        // at 2^12 = 4096, so useOffset = 11 and useMax = 2048, which never exceeds the capacity.
        int offset = 0;
        while (longPow(useRadix, offset) <= charCapacity) {
            offset++;
        }
        //整体使用范围
        useOffset = offset - 1;
        //重复次数
        repeatTime = primeNumber(repeatDegree);
        //最大数值
        useMax = this.longPow(useRadix, useOffset);
        //干扰数
        shiftLength = salt + useMax / 2;
    }

    /**
     * 编码为字符串
     */
    public String encode(long origin) {
        // Values at or above useMax are rejected because they might not be spellable in
        // targetLength characters.
        AssertUtil.assertNoBadReq(origin < useMax, Status.BadReq.hitLimit, "目标:%s超过了最大限制:%s", origin, useMax);
        long radix = origin;
        // Each round maps [0, useMax) onto itself, so the final value still fits. Example with
        // radix 2 and useOffset 11: 1 reversed over 11 bits is 1024, and the shift is then added
        // modulo 2048.
        for (int index = 0; index < repeatTime; index++) {
            radix = stepCreate(radix);
        }
        return mapperCode(radix);
    }

    /**
     * 解码
     */
    public long decode(String text) {
        AssertUtil.assertMethodRequire(text, "text");
        // Only strings of exactly targetLength are accepted, which is the length mapperCode
        // produces.
        AssertUtil.assertNoBadReq(text.length() == targetLength, Status.BadReq.noReq, "text:[%s]长度:[%s]与当前长度不符", text, targetLength);
        List<Integer> values = fromText(text);
        for (Integer value : values) {
            // indexOf returns -1 for a character outside the code table, and this check turns that
            // into an error.
            AssertUtil.assertNoBadReq(value >= 0, Status.BadReq.illParam, "text[%s]中有字符不在[%s]中", text, charItems);
        }
        long radix = fromRadixOffsetValues(values, charItems.length());
        // Applying stepCreateRevoke the same number of times undoes the encode rounds one by one,
        // newest first.
        for (int index = 0; index < repeatTime; index++) {
            radix = stepCreateRevoke(radix);
        }
        return radix;
    }

    private List<Integer> fromText(String text) {
        List<Integer> values = new ArrayList<>();
        for (int index = 0; index < text.length(); index++) {
            values.add(charItems.indexOf(text.charAt(index)));
        }
        return values;
    }


    /**
     * 逆推单步
     */
    protected long stepCreateRevoke(long origin) {
        // Removes the shift before reversing, which mirrors stepCreate's order; each round can
        // only be undone in this order.
        long result = shiftRevoke(origin, shiftLength);
        result = reverseAsRadix(result, useRadix, useOffset);
        return result;
    }

    protected long stepCreate(long origin) {
        long result = reverseAsRadix(origin, useRadix, useOffset);
        result = shift(result, shiftLength);
        return result;
    }

    private String mapperCode(long origin) {
        return mapperCode(origin, charItems);
    }

    private String mapperCode(long origin, String chars) {
        List<Integer> offsetValues = toRadixOffsetValues(origin, chars.length());
        // origin is below useMax, which is at most the table size raised to targetLength, so the
        // digit list has exactly targetLength entries and the string passes decode's length check.
        return offsetValues.stream().map(v -> chars.charAt(v) + "").collect(Collectors.joining(""));
    }

    /**
     * 按进制位倒序,是{@link #reverseAsRadixRevoke}的可逆操作
     *
     * @param origin 来源值
     * @param radix  使用的进制
     * @param offset 偏移位数量
     */
    protected long reverseAsRadix(long origin, int radix, int offset) {
        // Adds leading zeros up to useOffset digits. When the list then has exactly useOffset
        // entries, the reversal runs over a fixed width and applying it twice returns the input.
        List<Integer> values = toRadixOffsetValues(origin, radix);
        while (values.size() < offset) {
            values.add(0, 0);
        }
        Collections.reverse(values);
        return fromRadixOffsetValues(values, radix);
    }

    /**
     * 吊销
     *
     * @param origin 目标
     * @param radix  进制
     * @param offset 偏移位数量
     */
    protected long reverseAsRadixRevoke(long origin, int radix, int offset) {
        // Delegates to reverseAsRadix, since a fixed-width digit reversal is its own inverse.
        return reverseAsRadix(origin, radix, offset);
    }

    /**
     * Returns base-radix digits with the most significant first, padded with leading zeros to
     * targetLength entries. For example, 5 in radix 2 with targetLength 4 gives [0,1,0,1].
     */
    private List<Integer> toRadixOffsetValues(long origin, int radix) {
        long tempOrigin = origin;
        List<Integer> offsetValues = new ArrayList<>();
        while (radix <= tempOrigin) {
            offsetValues.add((int) (tempOrigin % radix));
            tempOrigin /= radix;
        }
        offsetValues.add((int) tempOrigin);
        while (offsetValues.size() < targetLength) {
            offsetValues.add(0);
        }
        Collections.reverse(offsetValues);
        return offsetValues;
    }

    /**
     * Inverse of toRadixOffsetValues, where leading zeros add nothing; [0,1,0,1] in radix 2 gives
     * 5.
     */
    private long fromRadixOffsetValues(List<Integer> offsetValues, int radix) {
        long value = 0;
        for (int index = 0; index < offsetValues.size(); index++) {
            int offset = offsetValues.size() - index - 1;
            value += offsetValues.get(index) * longPow(radix, offset);
        }
        return value;
    }

    /**
     * Multiplies in a loop for an exact result, then compares it with Math.pow to fail fatally
     * when the power does not fit in a long, because a wrapped product falls far below the double
     * value.
     */
    private long longPow(int base, int times) {
        long result = 1;
        for (int index = 0; index < times; index++) {
            result *= base;
        }
        double doublePow = Math.pow(base, times);
        AssertUtil.assertNotFatalBug(doublePow < Long.MAX_VALUE, "long型求指数发现base(%s)和index(%s)结果(%s)大于最大的long(%s)", base, times, doublePow, Long.MAX_VALUE);
        AssertUtil.assertNotFatalBug(result > doublePow - 10, "long型求指数发现base(%s)和index(%s)不满足 longPow(%s)>doublePow(%s)-10", base, times, result, doublePow);
        return result;
    }


    private long shift(long offset, long length) {
        // Adds the shift and reduces the sum into [0, useMax). For example, 1024 shifted by 1124
        // with useMax 2048 gives 100.
        return toRight(offset + length) % useMax;
    }


    private long shiftRevoke(long offset, long length) {
        // Subtracts the shift, and toRight adds useMax until the value is non-negative. So 100
        // minus 1124 with useMax 2048 gives 1024, which restores the shift example.
        return toRight(offset - length) % useMax;
    }

    private long toRight(long input) {
        while (input < 0) {
            input += useMax;
        }
        return input % useMax;
    }

    /**
     * Prints the input, its digit reversal and the reversal applied again, so the round trip can
     * be checked by eye.
     */
    public void reverseAsRadixTest(long input) {
        System.out.println(input);
        long result = reverseAsRadix(input, useRadix, useOffset);
        System.out.println(result);
        long result1 = reverseAsRadixRevoke(result, useRadix, useOffset);
        System.out.println(result1);
    }

    /**
     * Turns repeatDegree into the round count; the index must lie from 0 to one less than the
     * table size.
     */
    private int primeNumber(int index) {
        final int[] primes = new int[]{5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79, 83, 87, 97};
        AssertUtil.assertNoBadReq(index >= 0, Status.BadReq.hitLimit, "index:[%s]不能小于0", index);
        AssertUtil.assertNoBadReq(index < primes.length, Status.BadReq.hitLimit, "index:[%s]必须小于可选质数数", primes.length);
        return primes[index];
    }

}
