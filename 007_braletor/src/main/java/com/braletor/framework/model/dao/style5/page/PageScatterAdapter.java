/*
 * Adapts a PageScatterCondition to MyBatis-Plus's IPage. fromCondition copies the sort orders,
 * page size and skip flag, and turns the zero-based page index into a one-based current page.
 * selectPage then fills records and total through the IPage setters, and mapperPageScatter packs
 * those two values into a PageScatterResult. Sort orders reach the library through orders().
 */
package com.braletor.framework.model.dao.style5.page;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;

import java.util.List;

/**
 * 把 PageScatterCondition 适配成 MybatisPlus 的分页对象
 * <p>
 * 看清楚，这个前面是有 Page 的
 *
 * @param <R> 记录类型
 */
public class PageScatterAdapter<R> implements IPage<R> {

    //============================================================================================== 排序

    /**
     * 排序字段信息
     */
    private List<OrderItem> orders;

    /**
     * Example: pageIndex 0 with pageSize 20 becomes current 1 and size 20. Orders are taken after
     * transformOrderList, so they reflect the merged field and direction lists.
     */
    public static <T> PageScatterAdapter<T> fromCondition(PageScatterCondition<T> mpCondition) {
        mpCondition.transformOrderList();
        PageScatterAdapter<T> result = new PageScatterAdapter<>();
        result.setOrders(mpCondition.mapperOrderItems());
        result.setCurrent(mpCondition.getPageIndex() + 1);
        result.setSize(mpCondition.getPageSize());
        result.setSkipCount(mpCondition.getSkipCount());
        return result;
    }

    /**
     * Passes on only the records and total that selectPage stored; size and current are not
     * carried into the result.
     */
    public PageScatterResult<R> mapperPageScatter() {
        return new PageScatterResult<>(this.records, this.total);
    }

    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    @Override
    public List<OrderItem> orders() {
        return getOrders();
    }

    //============================================================================================== 常规属性正常的东西

    /**
     * 记录列表
     */
    private List<R> records;

    @Override
    public List<R> getRecords() {
        return this.records;
    }

    @Override
    public IPage<R> setRecords(List<R> records) {
        this.records = records;
        return this;
    }

    /**
     * 总记录数
     */
    private Long total;

    @Override
    public long getTotal() {
        return this.total;
    }

    @Override
    public IPage<R> setTotal(long total) {
        this.total = total;
        return this;
    }

    /**
     * 每页显示条数
     */
    private Long size;

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public IPage<R> setSize(long size) {
        this.size = size;
        return this;
    }

    /**
     * 当前页
     */
    private Long current;

    @Override
    public long getCurrent() {
        return this.current;
    }

    @Override
    public IPage<R> setCurrent(long current) {
        this.current = current;
        return this;
    }

    //============================================================================================= 扩展的属性

    /**
     * 是否跳过计数
     */
    private Boolean skipCount;

    public Boolean getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(Boolean skipCount) {
        this.skipCount = skipCount;
    }

    /**
     * Only an explicit TRUE suppresses the count query; false and null both keep it.
     */
    @Override
    public boolean isSearchCount() {
        // 未指定时按不跳过计数处理
        return !Boolean.TRUE.equals(skipCount);
    }
}
