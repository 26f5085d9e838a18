/*
 * Carries a paging request: a zero-based page index, a page size, a skip-count flag, raw sort
 * fields and "smartFilter-" request parameters. It turns the request into SQL-side or in-memory
 * paging. transformOrderList validates the raw orderField/orderDesc lists and folds them into
 * OrderElement entries; it must run before mapperOrderItems yields anything. The validateComplete
 * variants check the paging fields, and the chosen variant decides whether a failure is a server
 * error or a bad request. Smart filter parameters are parsed into token rows per filter name and
 * applied to a QueryWrapper through FilterSupport.
 */
package com.braletor.framework.model.dao.style5.page;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.sql.SqlInjectionUtils;
import com.braletor.framework.core.code.standard.style01.flag.define.CodeStandardDefineMemoryPageScatter;
import com.braletor.framework.core.exception.BadReqException;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.core.exception.standard.CustomExceptionSupplier;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.model.dao.style5.EntityDbtoFlag;
import com.braletor.framework.model.dao.style5.extend.AdviceQueryWrapper;
import com.braletor.framework.model.dao.style5.flag.filter.FilterSupport;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.MiniLogLevel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("unused")
public class PageScatterCondition<R> {

    private static final Logger logger = LogManager.getLogger(PageScatterCondition.class);


    /**
     * Stays null until transformOrderList runs with both raw lists set.
     */
    private List<OrderElement> orders;//标准的orders模型

    //以下排序属性在transformOrderList后转成orders并被清空
    private List<String> orderField;
    private List<Boolean> orderDesc;

    private Boolean skipCount;

    private Long pageSize;
    private Long pageIndex;

    /**
     * Filter name to rows to space-separated tokens, e.g. a value "a b,c" becomes [[a, b], [c]].
     */
    private Map<String, List<List<String>>> smartFilters;//智能过滤器的条件参数
    /**
     * Filter name to the rows before space splitting; kept for every parsed name, even one with no
     * tokens, and used in logging.
     */
    private Map<String, List<String>> smartFiltersOriginParams;//原始的数据,按行保存

    /**
     * Builds a condition holding the single filter "smartFilter-" plus scheme, with paging fixed
     * at page 0, size 1 and count skipped, so it passes validation. Both arguments are required.
     */
    public static <E> PageScatterCondition<E> findFiltersFromSchemeParam(String scheme, String param) {
        AssertUtil.assertMethodRequire(scheme, "scheme");
        AssertUtil.assertMethodRequire(param, "param");
        scheme = String.format("smartFilter-%s", scheme);
        Map<String, String[]> params = new LinkedHashMap<>();
        params.put(scheme, new String[]{param});
        PageScatterCondition<E> page = new PageScatterCondition<E>();
        page.setPageIndex(0L);
        page.setPageSize(1L);
        page.setSkipCount(true);
        page.findFiltersFromParams(params);
        return page;
    }

    /**
     * Only keys starting with "smartFilter-" are read; the rest of the key is the filter name.
     * Each value is split on commas and any line break into rows, blank rows are dropped, and each
     * row is split on spaces into tokens. Example: "x y,\nz" gives rows [x y, z] and tokens [[x,
     * y], [z]]. A name parsed again in a later call replaces the earlier entry.
     */
    public PageScatterCondition<R> findFiltersFromParams(Map<String, String[]> params) {
        //<1>:智能过滤器的参数名
        String smartFilterPrefix = "smartFilter-";
        //<2>:搜索
        params.entrySet().stream()
                .filter(entry -> entry.getKey().startsWith(smartFilterPrefix))
                .forEach(entry -> {
                    //<3>:key判断过滤语义,+----------校验:参数的健的可拆分安全性
                    String name = entry.getKey().substring(smartFilterPrefix.length());
                    // Rejects a key that is exactly the prefix, which would give an empty name.
                    AssertUtil.assertNoBadReq(name.length() > 0, Status.BadReq.illParam, "过滤器的名称[%s]解析得到空", entry.getKey());
                    //<4>:values参数数组拆解,压缩,平滑 +----------享受契约参数时,需要遵守的约定:约定字符串分割标记符号
                    //<1>:原始数据
                    List<String> originParamValues = Stream.of(entry.getValue()).collect(Collectors.toList());
                    //<2>:数据展开
                    List<String> paramValues = originParamValues.stream()
                            .flatMap(value -> Stream.of(value.split(",")))
                            .flatMap(value -> Stream.of(value.split("\r\n")))//window换行也算
                            .flatMap(value -> Stream.of(value.split("\r")))//回车也算
                            .flatMap(value -> Stream.of(value.split("\n")))//换行
                            .filter(value -> value.length() > 0)//去掉空值
                            .collect(Collectors.toList());
                    List<List<String>> values = paramValues.stream()
                            .map(paramValue -> Stream.of(paramValue.split(" "))//按空格拆分
                                    .filter(value -> value.length() > 0)//去掉空值
                                    .collect(Collectors.toList()))
                            .filter(paramValue -> paramValue.size() > 0)//去掉空值
                            .collect(Collectors.toList());

                    //<3>:写入+header.数据->bean
                    if (smartFilters == null) {
                        // Each map is created when missing, so smartFiltersOriginParams exists
                        // whenever this method has filled smartFilters.
                        smartFilters = new LinkedHashMap<>();
                    }
                    if (smartFiltersOriginParams == null) {
                        smartFiltersOriginParams = new LinkedHashMap<>();
                    }
                    smartFiltersOriginParams.put(name, paramValues);
                    // Names that yield no tokens are left out of smartFilters, so applySmartFilter
                    // ignores them.
                    if (!values.isEmpty()) {
                        smartFilters.put(name, values);
                    } else {
                        smartFilters.remove(name);
                        logger.warn("过滤器name:[{}],value:{}没有解析到有用的值", name, originParamValues);
                    }
                });
        //<9>:链接
        return this;
    }

    /**
     * Applies one filter to a fresh wrapper and returns "SELECT column from table where ...", with
     * the table name taken from a new instance's showDatabaseName. dbtoClass needs an accessible
     * no-arg constructor; reflection failures are rethrown as RuntimeException.
     */
    public static <D extends EntityDbtoFlag<D>> String createInSubSelectSql(String scheme, String param, String columnName, Class<?> dbtoClass) {
        PageScatterCondition<D> page = PageScatterCondition.findFiltersFromSchemeParam(scheme, param);
        QueryWrapper<D> queryWrapper = new QueryWrapper<>();
        page.applySmartFilter(queryWrapper, (Class<D>) dbtoClass);

        D dbto;
        try {
            dbto = (D) ((Class<?>) dbtoClass).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String where = AdviceQueryWrapper.parseQueryWrapperSql(queryWrapper);
        String tableName = dbto.showDatabaseName();
        return String.format("SELECT %s from %s where %s", columnName, tableName, where);
    }


    /**
     * Does nothing when no filter was parsed. Otherwise it derives an and-sub-wrapper from
     * queryWrapper, and FilterSupport fills that with the filter conditions. targetSql is read
     * only for the log lines.
     */
    public void applySmartFilter(QueryWrapper<R> queryWrapper, Class<R> entityClass) {
        if (smartFilters != null && !smartFilters.isEmpty()) {
            QueryWrapper<R> subQueryWrapper = AdviceQueryWrapper.createAndFromQueryWrapper(queryWrapper);
            FilterSupport.fillOrParamsByScheme(subQueryWrapper, entityClass, this.smartFilters);
            String targetSql = subQueryWrapper.getTargetSql();
            logger.log(MiniLogLevel.getFrameWorkLog(), String.format("智能过滤-发现条件:[%s]转成内部条件bean:[%s]", smartFiltersOriginParams, smartFilters));
            logger.log(MiniLogLevel.getFrameWorkLog(), String.format("智能过滤-识别条件:[%s]生成where:[%s]", smartFilters, targetSql));
        }
    }

    /**
     * Goes through the same adapter path as a real query, so validation and order conversion still
     * apply, while the result has total 0 and an empty list.
     */
    public PageScatterResult<R> asEmptyResult() {
        PageScatterAdapter<R> adapter = PageScatterAdapter.fromCondition(this);
        adapter.setTotal(0L);
        adapter.setRecords(new ArrayList<>());
        adapter.setPages(0L);
        return adapter.mapperPageScatter();
    }
//    ---------------------------------------------


    public PageScatterCondition<R> transformOrderList() throws ServerException {
        // Default supplier reports order errors as ServerException.
        return this.transformOrderList(error -> new ServerException("转化排序条件时出错:%s", error));
    }

    /**
     * Null checks run before the range checks, so the comparisons never unbox a null. A pageSize
     * of 0 is allowed, as ofOnlyForCount uses.
     */
    public <E extends CustomException> PageScatterCondition<R> validateComplete(CustomExceptionSupplier<E> exceptionSupplier) throws E {
        exceptionSupplier.applyAssert(pageIndex != null, "属性:[pageIndex]不能为空");
        exceptionSupplier.applyAssert(pageIndex >= 0, "属性:[pageIndex:%s]不能小于0", pageIndex);
        exceptionSupplier.applyAssert(pageSize != null, "属性:[pageSize]不能为空");
        exceptionSupplier.applyAssert(pageSize >= 0, "属性:[pageSize:%s]不能小于0", pageSize);
        exceptionSupplier.applyAssert(skipCount != null, "属性:[skipCount]不能为空");
        return this;
    }

    /**
     * For conditions that should already have been validated, so a failure is reported as a server
     * bug.
     */
    public PageScatterCondition<R> validateCompleteAssertHadDone() {
        return this.validateComplete(
                error -> new ServerException("程序bug,必要预校验的工作没有做,即:分页请求参数错误,%s", error)
        );
    }

    /**
     * For client input, so a failure is reported as a bad request.
     */
    public PageScatterCondition<R> validateCompleteNotBadReq() {
        return this.validateComplete(
                error -> new BadReqException("分页请求参数错误,%s", error)
        );
    }

    /**
     * orderField and orderDesc must both be null or both be set with equal length; each non-null
     * field must pass SqlInjectionUtils.check. Pairs become OrderElement entries in order, e.g.
     * [name, id] with [true, null] gives name desc, id asc. When both lists are null, orders is
     * left unchanged.
     */
    public <E extends CustomException> PageScatterCondition<R> transformOrderList(CustomExceptionSupplier<E> exceptionSupplier) throws E {
        AssertUtil.assertNormal((orderDesc == null) == (orderField == null), () -> exceptionSupplier.supply("orderDesc:[%s],orderField:[%s]要么都为null要么都不是null", orderDesc, orderField));
        if (orderDesc != null) {
            AssertUtil.assertNormal(orderDesc.size() == orderField.size(), () -> exceptionSupplier.supply("orderDesc:[%s],orderField:[%s]两者长度必须一致", orderDesc, orderField));
            this.orders = new ArrayList<>();
            for (int index = 0; index < orderDesc.size(); index++) {
                String field = orderField.get(index);
                AssertUtil.assertNormal(field == null || !SqlInjectionUtils.check(field), () -> exceptionSupplier.supply("orderField:[%s]不是合法的排序字段", field));
                this.orders.add(OrderElement.create(field, orderDesc.get(index)));
            }
            // Clearing the raw lists makes a second call a no-op that keeps the converted orders.
            orderDesc = null;
            orderField = null;
        }

        return this;
    }

    @CodeStandardDefineMemoryPageScatter
    public PageScatterResult<R> executeMemoryPageScatter(Supplier<List<R>> fullResultListSupplier) {
        // The supplier is called once, and the whole list is kept in memory.
        List<R> fullResultList = fullResultListSupplier.get();
        return executeMemoryPageScatter(fullResultList);
    }

    @CodeStandardDefineMemoryPageScatter
    public PageScatterResult<R> executeMemoryPageScatter(List<R> fullResultList) {
        this.validateCompleteAssertHadDone();
        List<R> pageList = fullResultList.stream()
                .skip(this.showItemsOffsetIndex())
                .limit(this.showItemsLimit())
                .collect(Collectors.toList());
        PageScatterResult<R> result = new PageScatterResult<R>();
        result.setList(pageList);
        PageScatterMeta meta = new PageScatterMeta();
        meta.setItemCount((long) fullResultList.size());
        meta.setServerAcceptConditionOrders(getOrders());
        meta.setRequestCondition(this);
        result.setMeta(meta);
        return result;
    }

    /**
     * Maps the fields the same way as PageScatterAdapter.fromCondition but skips validation and
     * leaves originCondition unset, and mapperPageScatter reads that field. A null pageIndex fails
     * on unboxing.
     */
    public PageScatterAdapter<R> mapperBridging() {
        this.transformOrderList();
        PageScatterAdapter<R> bridging = new PageScatterAdapter<>();
        bridging.setOrders(this.mapperOrderItems());
        bridging.setCurrent(this.pageIndex + 1);
        bridging.setSize(this.pageSize);
        bridging.setSkipCount(this.skipCount);
        return bridging;
    }

    public long showItemsOffsetIndex() {
        this.validateCompleteAssertHadDone();
        // Example: pageSize 20 and pageIndex 3 give offset 60.
        return pageSize * pageIndex;
    }

    public long showItemsLimit() {
        this.validateCompleteAssertHadDone();
        return this.pageSize;
    }
    //    ---------------------------------------------
    /*
     * get set 区域
     * */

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

    public Map<String, List<List<String>>> getSmartFilters() {
        return smartFilters;
    }

    public void setSmartFilters(Map<String, List<List<String>>> smartFilters) {
        this.smartFilters = smartFilters;
    }

    //    ---------------------------------------------
    /*
     * 静态生成工厂
     * */
    public List<OrderItem> mapperOrderItems() {

        // Returns an empty list when transformOrderList has not produced orders.
        return Optional.ofNullable(orders).orElse(new ArrayList<>())
                .stream()
                .map(OrderElement::mapperOrderItem)
                .collect(Collectors.toList());
    }

    /**
     * Sets the fields directly without checks; negative values fail only at a later validation.
     */
    public static <T> PageScatterCondition<T> ofSimple(int index, int size, boolean skipCount) {
        PageScatterCondition<T> instance = new PageScatterCondition<>();
        instance.pageIndex = (long) index;
        instance.pageSize = (long) size;
        instance.skipCount = skipCount;
        return instance;
    }

    /**
     * Asks for only the first item, with the count query skipped.
     */
    public static <T> PageScatterCondition<T> ofOnlyForFirst() {
        return ofSimple(0, 1, true);
    }

    /**
     * pageSize 0 with counting on, so only the total is wanted; memory paging returns an empty
     * list with the full item count.
     */
    public static <T> PageScatterCondition<T> ofOnlyForCount() {
        return ofSimple(0, 0, false);
    }


    //-------------------------------------------------

    public static class OrderElement {
        private String field;
        private Boolean desc;

        public OrderItem mapperOrderItem() {
            // A null desc counts as ascending, through showDesc.
            return showDesc() ? OrderItem.desc(field) : OrderItem.asc(field);
        }

        public static OrderElement create(String field, Boolean desc) {
            OrderElement instance = new OrderElement();
            instance.field = field;
            instance.desc = desc;
            return instance;
        }

        public boolean showDesc() {
            return Optional.ofNullable(desc).orElse(false);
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

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }


}
