package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于标注一个方法的功能是添加一个基本简单地框架简单实例，增加一条记录到数据库表
 * 例如：
 * class BookService{
 *     //此方法是向数据库新增一条 Book数据库记录的
 *     public void addSimpleBook(BookVo bookVo);
 * }
 */

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface CodeStandardMethodAddSimpleInstance {
}
