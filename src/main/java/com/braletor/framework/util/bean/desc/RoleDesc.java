package com.braletor.framework.util.bean.desc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>给类或字段加上规则描述</p>
 * 相比 {@link Desc} 不仅仅加上字符串备注
 */
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RoleDesc {

    // 是否必须填写
    boolean required() default false;
    // 长度限制
    int lengthLimit() default 0;
}
