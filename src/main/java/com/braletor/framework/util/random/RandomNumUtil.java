/*
 * Draws a uniform int in [from, to) by adding from to RandomUtils.nextInt(to - from). Example:
 * from 5 and to 8 call nextInt(3), which gives 0 to 2, so the result is 5, 6 or 7.
 */
package com.braletor.framework.util.random;

import com.braletor.framework.util.asserts.AssertUtil;

import org.apache.commons.lang.math.RandomUtils;

public class RandomNumUtil {

    /**
     * 获取[from,to)内的一个随机数
     *
     * @param from 取值起点 --- 包括from
     * @param to   取值终点  --- 不包括to
     */
    public static int randomIntBetween(int from, int to) {
        AssertUtil.assertSupport(from < to, "区间随机数必须是from:[%s]小于to:[%s]", from, to);
        return RandomUtils.nextInt(to - from) + from;
    }

}
