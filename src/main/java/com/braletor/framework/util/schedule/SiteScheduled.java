/*
 * Marks a method as a per-site task whose members findAndPushTask reads at runtime, requiring a
 * unique taskId and a fixedDisturb of zero or more.
 */
package com.braletor.framework.util.schedule;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SiteScheduled {
    /**
     * 上次调用延迟
     *
     * @return 延迟
     */
    int fixedDelay();

    /**
     * 多久调用一次
     *
     * @return 调用间隔
     */
    int fixedRate();

    // Must also appear in the method's EventListener condition.
    String taskId();

    /**
     * 固定多大程度的浮动 ： delay rate 两个参数都会事实浮动一次
     *
     * @return 浮动范围
     */
    int fixedDisturb() default 0;
}
