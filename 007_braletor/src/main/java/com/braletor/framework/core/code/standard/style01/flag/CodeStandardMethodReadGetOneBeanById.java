package com.braletor.framework.core.code.standard.style01.flag;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此注解用于注解一个方法是从数据库中获取一条bean记录的方法,按照id查询单个bean对象
 * <p>
 * 注解的字段用于标记此方法的功能语义/含义
 * <p>
 * 例如
 * interface TeacherService{
 *
 *
 *     @CodeStandardMethodReadGetOneBeanById
 *     TeacherBean getOneTeacherBeanById(long id);
 *
 * }
 *
 *
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@CodeStandardMethodRead(action = ReadActionType.getOneBeanById)
public @interface CodeStandardMethodReadGetOneBeanById {
}
