package com.braletor.framework.model.dao.style5;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Date;

/**
 * Interface Flag 主要是便于使用的泛型类型推测
 *
 * 这个接口的存在是为了约束 Dbto 的基础字段属性
 *
 * @param <D> D 继承 Dbto 本身
 */
public interface EntityDbtoFlag<D extends EntityDbtoFlag<D>> {

    //=================================================================================数据库常用字段属性常规方法订制

    /**
     * Long id
     *
     * @return 主键
     */
    Long getId();

    /**
     * Set 方法
     *
     * @param id 变更主键
     */
    void setId(final Long id);

    /**
     * 创建时间
     *
     * @return Date
     */
    Date getCreateDate();

    /**
     * 创建时间
     *
     * @param date 时间
     */
    void setCreateDate(final Date date);

    /**
     * 修改时间
     *
     * @return Date
     */
    Date getUpdateDate();

    /**
     * 修改时间
     *
     * @param date Date
     */
    void setUpdateDate(final Date date);

    //=========================================================================================查询条件转换为QueryWrapper标准接口

    /**
     * 返回这个查询条件对象的QueryWrapper,主要用于使用 BaseMapper 提供的方法，不然那样查询条件就是null
     *
     * @return QueryWrapper
     */
    default QueryWrapper<D> asQueryWrapper() {
        // The entity itself becomes the condition; its non-null fields become equality filters.
        return new QueryWrapper<>((D) this);
    }
}
