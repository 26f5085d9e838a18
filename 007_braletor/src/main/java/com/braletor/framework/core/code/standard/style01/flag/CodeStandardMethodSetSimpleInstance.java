package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于标注一个方法的功能是设置一个基本简单地框架简单实例，修改一条已存在记录到数据库表
 * 例如：
 * class BookService{
 *     //此方法是修改数据库中一条已存在的 Book数据库记录的
 *     public boolean setSimpleBook(BookVo bookVo);
 * }
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodSetSimpleInstance {
}
