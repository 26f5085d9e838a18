/*
 * Metadata returned with a page: the total item count, the condition the request arrived with and
 * the order lists, plus a fixed usage tip. PageScatterAdapter.mapperPageScatter and
 * PageScatterCondition.executeMemoryPageScatter fill itemCount, requestCondition and
 * serverAcceptConditionOrders.
 */
package com.braletor.framework.model.dao.style5.page;

import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.braletor.framework.model.item.TipItemDto;

import java.util.List;

public class PageScatterMeta {

    /**
     * Full list size in memory paging, or the total the plugin set on the adapter, which is null
     * if it was never set.
     */
    private Long itemCount; //实体总数
    private PageScatterCondition<?> requestCondition;//请求时的参数
    /**
     * Neither mapperPageScatter nor executeMemoryPageScatter sets this, so it stays null on those
     * paths.
     */
    private List<OrderItem> mysqlConditionOrders;//分页-排序1-mysql-插件原始
    /**
     * Unlike the other fields it is package-private; it holds the condition's orders after
     * transformOrderList, or null if there were none.
     */
    List<PageScatterCondition.OrderElement> serverAcceptConditionOrders;//分页-排序2-server-接收原始
    /**
     * Every instance starts with this same tip object tree.
     */
    private TipItemDto useTips = TipItemDto.create("使用注意事项等完善", TipItemDto.create("使用方法应该引入正常的插件", "例如:MybatisPlusInterceptor"));

    public Long getItemCount() {
        return itemCount;
    }

    public void setItemCount(Long itemCount) {
        this.itemCount = itemCount;
    }

    public PageScatterCondition<?> getRequestCondition() {
        return requestCondition;
    }

    public void setRequestCondition(PageScatterCondition<?> requestCondition) {
        this.requestCondition = requestCondition;
    }

    public List<OrderItem> getMysqlConditionOrders() {
        return mysqlConditionOrders;
    }

    public void setMysqlConditionOrders(List<OrderItem> mysqlConditionOrders) {
        this.mysqlConditionOrders = mysqlConditionOrders;
    }

    public List<PageScatterCondition.OrderElement> getServerAcceptConditionOrders() {
        return serverAcceptConditionOrders;
    }

    public void setServerAcceptConditionOrders(List<PageScatterCondition.OrderElement> serverAcceptConditionOrders) {
        this.serverAcceptConditionOrders = serverAcceptConditionOrders;
    }

    public TipItemDto getUseTips() {
        return useTips;
    }

    public void setUseTips(TipItemDto useTips) {
        this.useTips = useTips;
    }
}
