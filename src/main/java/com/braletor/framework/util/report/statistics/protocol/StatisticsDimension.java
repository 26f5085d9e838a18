package com.braletor.framework.util.report.statistics.protocol;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表示统计名称相关的注解<br>
 * 需要标注在 {@link com.braletor.framework.util.report.statistics.protocol.RankingDimension} 或者 {@link com.braletor.framework.util.report.statistics.protocol.SummationDimension} 上 <br>
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface StatisticsDimension {

    /**
     * 类型
     *
     * @return
     */
    StatisticsType type();

    /**
     * 名称
     *
     * @return
     */
    String name();
}
