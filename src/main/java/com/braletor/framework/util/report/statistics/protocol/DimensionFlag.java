/*
 * Runtime-visible type annotation holding the dimension key string that
 * findInstanceFlagDimensionKey reads from an implementing class.
 */
package com.braletor.framework.util.report.statistics.protocol;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 维度 标记
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DimensionFlag {

    String value();
}
