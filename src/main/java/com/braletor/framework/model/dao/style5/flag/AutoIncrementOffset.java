package com.braletor.framework.model.dao.style5.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 自定义id自增长的分区配置
 * </p>
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AutoIncrementOffset {


    /**
     * 分区在10进制左侧占位
     *
     * @return 自增长在id下标
     */
    int index();

    /**
     * 一个分区的范围大小
     *
     * @return 分区大小
     */
    long partSize();

}
