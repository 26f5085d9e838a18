/*
 * Adapts a PageScatterCondition to the MyBatis-Plus IPage contract. The paging plugin reads the
 * order items, the one-based current page, the size and the count flag from it, then writes the
 * records and the total back into it. mapperPageScatter then packs those results together with the
 * source condition into a PageScatterResult. mapperPageScatter reads originCondition, and only
 * fromCondition sets that field.
 */
package com.braletor.framework.model.dao.style5.page;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

/*
* 桥接模式,用来映射成{@link IPage}
* */
public class PageScatterAdapter<R> implements IPage<R> {

    /**
     * The condition this adapter was built from; mapperPageScatter returns its orders and the
     * condition itself in the meta.
     */
    private PageScatterCondition<R> originCondition;//存储原数据


    private List<OrderItem> orders;//插件的排序
    private List<R> records;//数据
    private Long total;//总条数
    private Long size;//页大小
    private Boolean skipCount;//跳过查询总数
    private Long current;//当前


    /**
     * Validates the condition first, so a null or negative pageIndex or pageSize, or a null
     * skipCount, raises ServerException. It then folds the raw sort lists into orders before
     * mapping them, and converts the zero-based pageIndex to IPage's one-based current (pageIndex
     * 0 gives current 1).
     */
    public static <T> PageScatterAdapter<T> fromCondition(PageScatterCondition<T> condition) {
        condition.validateCompleteAssertHadDone();
        condition.transformOrderList();
        PageScatterAdapter<T> bridging = new PageScatterAdapter<>();
        bridging.setOrders(condition.mapperOrderItems());
        bridging.setCurrent(condition.getPageIndex() + 1);
        bridging.setSize(condition.getPageSize());
        bridging.setSkipCount(condition.getSkipCount());
        bridging.originCondition = condition;
        return bridging;
    }

    /**
     * Call after the plugin has filled records and total; total is passed as is, so the item count
     * stays null if setTotal was never called.
     */
    public PageScatterResult<R> mapperPageScatter() {
        PageScatterResult<R> result = new PageScatterResult<R>();
        result.setList(records);
        PageScatterMeta meta = new PageScatterMeta();
        meta.setItemCount(total);
        meta.setServerAcceptConditionOrders(originCondition.getOrders());
        meta.setRequestCondition(originCondition);
        result.setMeta(meta);
        return result;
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

    @Override
    public List<R> getRecords() {
        return records;
    }

    @Override
    public IPage<R> setRecords(List<R> records) {
        this.records = records;
        return this;
    }

    /**
     * The boxed fields are unboxed by these getters, so total, size and current must have been set
     * before they are read.
     */
    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public IPage<R> setTotal(long total) {
        this.total = total;
        return this;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public IPage<R> setSize(long size) {
        this.size = size;
        return this;
    }

    @Override
    public long getCurrent() {
        return current;
    }

    @Override
    public IPage<R> setCurrent(long current) {
        this.current = current;
        return this;
    }

    public Boolean getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(Boolean skipCount) {
        this.skipCount = skipCount;
    }

    public PageScatterCondition<R> getOriginCondition() {
        return originCondition;
    }

    /**
     * Inverts skipCount: true means the count query is skipped, so this returns false; a null
     * skipCount throws ServerException naming this adapter.
     */
    @Override
    public boolean searchCount() {
        return !Optional.ofNullable(skipCount).orElseThrow(
                () -> new ServerException(Status.Server.programConfigJava, "%s的属性:[skipCount]不能为空", this));
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
