/*
 * Holds a paging request: page size, zero-based page index, a skip-count flag and sort orders
 * given as parallel orderField and orderDesc lists. transformOrderList merges those lists into
 * OrderElement entries after validating them, and mapperOrderItems turns the entries into
 * MyBatis-Plus OrderItem values. PageScatterAdapter.fromCondition and mapperBridging both run the
 * merge before reading orders, so callers can pass the condition straight from the request.
 */
package com.braletor.framework.model.dao.style5.page;

import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlInjectionUtils;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * OrderItem 放到一起方便动态SQL组织
 *
 * @param <R> R
 */
public class PageScatterCondition<R> {

    /**
     * 前端传回来的排序标识集
     */
    private List<OrderElement> orders;

    /**
     * 前端传回来的排序标识组属性集
     */
    private List<String> orderField;

    /**
     * 前端传回来的排序标准组是否倒序集
     */
    private List<Boolean> orderDesc;

    /**
     * 是否跳过计数
     */
    private Boolean skipCount;

    /**
     * 前端传回来的每页数据量
     */
    private Long pageSize;

    /**
     * 前端传回来的页数
     */
    private Long pageIndex;

    //=========================================================================================

    /**
     * 按默认方法转化排序内容
     *
     * @return 转化后的页面
     * @throws ServerException 如果表单数据错误
     */
    public PageScatterCondition<R> transformOrderList() throws ServerException {
        // The default variant reports any validation failure as a ServerException that carries the
        // specific error text.
        return this.transformOrderList(error -> new ServerException("\u8f6c\u5316\u6392\u5e8f\u6761\u4ef6\u65f6\u51fa\u9519:%s", error));
    }

    /**
     * 转化排序内容
     *
     * @return 转化后的页面
     */
    public <E extends CustomException> PageScatterCondition<R> transformOrderList(final CustomExceptionSupplier<E> exceptionSupplier) throws E {
        // orderField and orderDesc must be both null or both non-null; setting only one of them
        // fails here.
        AssertUtil.assertNormal((orderDesc == null) == (orderField == null),
                () -> exceptionSupplier.supply("orderDesc:[%s],orderField:[%s]\u8981\u4e48\u90fd\u4e3anull\u8981\u4e48\u90fd\u4e0d\u662fnull", orderDesc, orderField));
        // After the merge the raw lists are cleared, so a repeated call finds both null, passes
        // the check above and keeps the existing orders. This is why fromCondition and
        // mapperBridging can run it on a condition that was already transformed.
        if (this.orderDesc != null) {
            AssertUtil.assertNormal(this.orderDesc.size() == this.orderField.size(),
                    () -> exceptionSupplier.supply("orderDesc:[%s],orderField:[%s]\u4e24\u8005\u957f\u5ea6\u5fc5\u987b\u4e00\u81f4", orderDesc, orderField));
            this.orders = new ArrayList<>();
            for (int i = 0; i < orderDesc.size(); i++) {
                String field = this.orderField.get(i);
                // Each non-null field must pass MyBatis-Plus's SqlInjectionUtils check. A null
                // field passes here and is rejected later, when selectPageScatter checks sort
                // columns against the table.
                AssertUtil.assertNormal(field == null || !SqlInjectionUtils.check(field),
                        () -> exceptionSupplier.supply("orderField:[%s]\u4e0d\u662f\u5408\u6cd5\u7684\u6392\u5e8f\u5b57\u6bb5", field));
                // Pairs entries by position. For example, fields [name, age] with desc [true,
                // null] give name descending and age ascending.
                this.orders.add(OrderElement.create(field, this.orderDesc.get(i)));
            }
            // 已转成 orders，原始的两组数据置空，方便使用者直接从 orders 读数据
            this.orderDesc = null;
            this.orderField = null;
        }
        return this;
    }

    /**
     * Builds the same adapter as PageScatterAdapter.fromCondition, with the page index shifted by
     * one, e.g. index 2 becomes current 3.
     */
    public PageScatterAdapter<R> mapperBridging() {
        this.transformOrderList();
        final PageScatterAdapter<R> result = new PageScatterAdapter<>();
        result.setOrders(this.mapperOrderItems());
        result.setCurrent(this.pageIndex + 1);
        result.setSize(this.pageSize);
        result.setSkipCount(this.skipCount);
        return result;
    }

    //============================================================================================== Getter Setter

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public Long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<OrderElement> getOrders() {
        return orders;
    }

    public List<String> getOrderField() {
        return orderField;
    }

    public void setOrderField(List<String> orderField) {
        this.orderField = orderField;
    }

    public List<Boolean> getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(List<Boolean> orderDesc) {
        this.orderDesc = orderDesc;
    }

    public Boolean getSkipCount() {
        return skipCount;
    }

    public void setSkipCount(Boolean skipCount) {
        this.skipCount = skipCount;
    }

    /**
     * A condition that was never transformed has null orders and yields an empty list, meaning no
     * sort orders.
     */
    public List<OrderItem> mapperOrderItems() {
        return Optional.ofNullable(this.orders).orElse(new ArrayList<>()).stream()
                .map(OrderElement::mapperOrderItem).collect(Collectors.toList());
    }

    //=========================================================================================================== 内部静态类

    public static class OrderElement {

        /**
         * 排序字段
         */
        private String field;

        /**
         * 是否是倒序
         */
        private Boolean desc;

        public static OrderElement create(final String field, final Boolean desc) {
            final OrderElement instance = new OrderElement();
            instance.field = field;
            instance.desc = desc;
            return instance;
        }

        /**
         * A null desc counts as ascending, so (age, null) becomes OrderItem.asc on age.
         */
        public OrderItem mapperOrderItem() {
            return showDesc() ? OrderItem.desc(this.field) : OrderItem.asc(this.field);
        }

        public boolean showDesc() {
            return Optional.ofNullable(this.desc).orElse(false);
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public Boolean getDesc() {
            return desc;
        }

        public void setDesc(Boolean desc) {
            this.desc = desc;
        }
    }
}
