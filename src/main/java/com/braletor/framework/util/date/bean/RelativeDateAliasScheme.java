/*
 * Turns the millisecond gap between two instants into a short Chinese relative label, such as a
 * count of days or hours followed by 后 (after) or 前 (before). The Date overload subtracts the
 * target time from the self time and passes the result to the Long overload. That overload walks
 * the units from largest to smallest and returns at the first unit whose threshold the gap
 * exceeds; the threshold is the unit's minimum count times the unit length. Unit lengths are
 * static constants, with a month fixed at 30 days and a year at 360 days.
 */
package com.braletor.framework.util.date.bean;

import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.type.EnumTypeShower;

import java.util.Date;
import java.util.Map;

/**
 * 一些预定义的常用的时间别称对应的时刻生成时间的方案
 */
public enum RelativeDateAliasScheme implements EnumTypeShower<RelativeDateAliasScheme> {
    nowScheme1("相对现在时间1","与现在这个时间的相对时间TODO 后面还要加上详细的说明")
    ;
    private static int secondsMilli=1000;

    private static int minuteMilli=secondsMilli*60;

    private static int hourMilli=minuteMilli*60;

    private static int dayMilli=hourMilli*24;

    /**
     * Seven days is 604,800,000 ms, which still fits in an int.
     */
    private static int weekMilli=dayMilli*7;

    /**
     * The 30L literal makes this product a long; the year below is 12 such months, so 360 days.
     */
    private static long monthMilli=dayMilli*30L;

    private static long yearMilli=monthMilli*12;

    /**
     * 名称中显示的年的精度 最小的的才会生效进行匹配,使用了商计算.使用方式将商值填入方案单位的分子.
     */
    private int yearAccuracyMin=2;

    /**
     * 名称中显示的月的精度 最小的才会生效进行匹配,使用了商计算.使用方式将商值填入方案单位的分子.
     */
    private int monthAccuracyMin=2;

    /**
     * 名称中显示的星期的精度 最小的的才会生效进行匹配,使用了商计算.使用方式将商值填入方案单位的分子.
     */
    private int weekAccuracyMin=2;

    /**
     * 名称中显示的天的精度 最小的的才会生效进行匹配,使用了商计算.使用方式将商值填入方案单位的分子.
     */
    private int dayAccuracyMin=2;

    /**
     * 名称中显示的小时的精度 最小的的才会生效进行匹配,使用了商计算.使用方式将商值填入方案单位的分子.
     */
    private int hourAccuracyMin=2;

    /**
     * 名称中显示的分钟的精度 最小的的才会生效进行匹配,使用了商计算.使用方式将商值填入方案单位的分子.
     */
    private int minuteAccuracyMin=2;

    /**
     * 名称中显示的秒钟的精度 最小的的才会生效进行匹配,使用了商计算.使用方式将商值填入方案单位的分子.
     */
    private int secondsAccuracyMin=2;

    private String title;

    private String desc;
    private RelativeDateAliasScheme(String title,String desc) {
        this.title=title;
        this.desc=desc;
    }
    public String countRelativeName(Date selfDate, Date targetDate){
        AssertUtil.assertMethodRequire(selfDate,"selfDate");
        AssertUtil.assertMethodRequire(targetDate,"targetDate");
        // A positive difference means selfDate is later than targetDate, which yields the 后
        // suffix.
        return countRelativeName(selfDate.getTime()-targetDate.getTime());
    }

    /**
     * @param intervalTime 时间间隔的毫秒数,正数表示之后,其余表示之前
     * @return 根据定义的精度来生成一个相对的名称
     */
    public String countRelativeName(Long intervalTime){
        // The suffix is chosen before Math.abs drops the sign. A null intervalTime fails here with
        // a NullPointerException on unboxing.
        String suffix=intervalTime>0?"后":"前";
        intervalTime=Math.abs(intervalTime);
        // Comparisons are strict. For example, 259,200,000 ms (3 days) is not above two weeks but
        // is above 172,800,000, so the result is 3天 plus the suffix. A gap of exactly 2 days falls
        // through and gives 48小时.
        if(intervalTime>yearAccuracyMin*yearMilli){
            return intervalTime/yearMilli+"年"+suffix;
        }else if(intervalTime>monthAccuracyMin*monthMilli){
            return intervalTime/monthMilli+"月"+suffix;
        }else if(intervalTime>weekAccuracyMin*weekMilli){
            return intervalTime/weekMilli+"星期"+suffix;
        }else if(intervalTime>dayAccuracyMin*dayMilli){
            return intervalTime/dayMilli+"天"+suffix;
        }
        else if(intervalTime>hourAccuracyMin*hourMilli){
            return intervalTime/hourMilli+"小时"+suffix;
        }
        else if(intervalTime>minuteAccuracyMin*minuteMilli){
            return intervalTime/minuteMilli+"分钟"+suffix;
        }
        else if(intervalTime>secondsAccuracyMin*secondsMilli){
            return intervalTime/secondsMilli+"秒钟"+suffix;
        }
        else {
            // With the defaults, this is reached for any gap of at most 2000 ms in either
            // direction.
            return "刚刚";
        }
    }

    /**
     * 在map中填充一些字段信息
     */
    @Override
    public void fillFieldToMap(Map<String, Object> map) {
        // These two keys are the only entries this enum adds to the map.
        map.put("title", title);
        map.put("desc", desc);
    }
}
