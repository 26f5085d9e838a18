package com.braletor.framework.model.dao.style5.flag.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 过滤器
 */

@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Filter {

    /**
     * 参数名称
     */
    String scheme() default "simple";

    /**
     * 测试字段,可以是全匹配,可以是依赖字段
     */
    String[] fields() default {};

    /**
     * 字段
     */
    Equals[] equals() default {};

    //通过子表关联的
    InTableField[] inTableField() default {};

}
