/*
 * Describes a sub-table match: the value is tested through an IN sub-select built from dbtoClass,
 * its mainFieldName column and daoScheme.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import com.braletor.framework.model.dao.style5.EntityDbtoFlag;

public @interface InTableField {

    /**
     * 别的表的子对象dbto
     *
     * @return 目标类
     */
    Class<? extends EntityDbtoFlag<?>> dbtoClass();

    /**
     * 子表 索引字段
     */
    String mainFieldName();

    /**
     * 子表查询的scheme
     */
    String daoScheme() default "simple";
}
