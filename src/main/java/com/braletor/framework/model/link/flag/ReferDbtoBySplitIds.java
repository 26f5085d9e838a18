package com.braletor.framework.model.link.flag;

import com.braletor.framework.model.dbto.Dbto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 引用数据库转换对象描述
 * 表示此字符串内容由分隔符拼接的多个id组成
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ReferDbtoBySplitIds {

    /**
     * 置标目标数据项类
     */
    Class<? extends Dbto> dbtoClass();

    /**
     * id分隔符, 默认逗号
     */
    String itemsSplitKey() default ",";
}
