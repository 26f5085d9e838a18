package com.braletor.framework.core.code.standard.style01.flag.define;

import com.braletor.framework.core.code.standard.style01.flag.tip.CodeStandardTip;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义当前方法里标注的bean对象，由Json序列化得到的字符串。。
 * @see #beanClass 用来定义当前的方法里，传入的是那种类型的bean对象(指的是源码中的原Class)。
 */
@CodeStandardTip
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardDefineBeanJsonString {
	/***
	 * 输入的bean模型对象。
	 */
	Class<?> beanClass();
}
