package com.braletor.framework.model.link.flag;

import com.braletor.framework.model.dbto.Dbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 引用数据库转换对象描述
 * 表示此id需要对另一个数据库表进行取出数据操作
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ReferDbtoById {

    /**
     * 置标目标数据项类
     */
    Class<? extends Dbto> dbtoClass();
}
