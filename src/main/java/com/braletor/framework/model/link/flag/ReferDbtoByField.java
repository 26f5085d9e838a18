package com.braletor.framework.model.link.flag;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineDbto;
import com.braletor.framework.model.dbto.Dbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 引用数据库转换对象标识
 * 通过目标类的某个字段引用数据
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@CodeStandardVariableDeclareWordDbto
@CodeStandardDefineDbto
public @interface ReferDbtoByField {

    /**
     * 置标目标数据项类
     */
    Class<? extends Dbto> dbtoClass();

    /**
     * 引用此字段
     */
    String field();
}
