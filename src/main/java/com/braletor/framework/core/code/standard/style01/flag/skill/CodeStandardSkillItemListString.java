package com.braletor.framework.core.code.standard.style01.flag.skill;

import com.braletor.framework.core.code.standard.style01.flag.tip.UnknownStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该标记用于：以字符串表示的列表项
 */
@Target(value = {ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
@UnknownStandardTip
public @interface CodeStandardSkillItemListString {
    /**
     * 列表项实例类
     */
    Class<?> itemClass();
    /**
     * 是否存在主动项
     */
    boolean absentActive() default false;
    /**
     * 主动项等角要求
     */
    String[] absentActiveSuggest() default {};
}
