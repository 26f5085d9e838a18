package com.braletor.framework.model.link.flag;

import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.link.DbtoDescribeFinder;
import com.braletor.framework.model.link.describe.AutoCreateTableDbtoDescribeFinder;
import com.braletor.framework.model.link.describe.BaomidouDbtoDescribeFinder;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库转换对象描述, 使用此注解来标识此对象是需要进行转换的
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
@CodeStandardDefineDbto
public @interface DatabaseTransformObject {

    /**
     * 需要使用的数据库转换对象查询器, 允许多个
     */
    Class<? extends DbtoDescribeFinder<?>>[] dbtoDescribeFinder() default {BaomidouDbtoDescribeFinder.class, AutoCreateTableDbtoDescribeFinder.class};
}
