/*
 * A ranking table: a list of elements meant to hold one entry per countKey, a size field mirrored
 * from that list, plus result metadata and a process node. create takes a list as given, without
 * merging duplicates. accumulateOtherElement merges an element into the entry with the same key or
 * appends a copy, then resyncs size and re-sorts by descending sorterScore. accumulateRankings and
 * reduceAccumulator fold tables into a new table on top of it. retainLimitHead trims the list in
 * place; any other direct change to elements, including setElements, needs sureRightSize afterward
 * to keep size in step.
 */
package com.braletor.framework.util.report.statistics.ranking.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.StatisticsResultMeta;
import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * {@link RankingElementSummationAmount}列表整合成一个 <b>强唯一</b> <code>countKey</code>的排行表<br/>
 * 强唯一-不能有重复的countKey项。规定：同一个排行榜单只能有一个相同countKey<br/>
 * 所以需要在累计的时候累计相同的countKey合并成一项
 *
 * @see #accumulateOtherElement(Function, RankingElementSummationAmount)
 * @see #sureRightSize() 需要时应该时刻保证这里的size属性跟elements的有效长度是同步的
 *
 *
 */
public class StatisticsRankingTable<E extends RankingElementSummationAmount<E>> implements OneStatisticsResult {

    /**
     * 元数据
     */
    private StatisticsResultMeta resultMeta;
    /**
     * 查询过程描述节点
     */
    private ForkQueryProcess process;

    /**
     * 排行榜单长度
     */
    private Integer size;

    /**
     * 排行对象
     */
    private List<E> elements;

    /**
     * 使用给定列表创建排行表, 列表引用直接使用
     */
    public static <T extends RankingElementSummationAmount<T>> StatisticsRankingTable<T> create(List<T> elements) {
        StatisticsRankingTable<T> instance = new StatisticsRankingTable<>();
        instance.elements = elements;
        // Size is taken once from the given list, and a null list fails here with
        // NullPointerException.
        instance.sureRightSize();
        return instance;
    }

    /**
     * 通过元素的累计key取到一样的对象
     *
     * @see #findSameElementByKey(String)
     */
    public Optional<E> findSameElementByElement(final E anotherSumAmount) {
        return findSameElementByKey(anotherSumAmount.getCountKey());
    }

    /**
     * 通过累计key取到一样的对象
     * @see #accumulateOtherElement(Function, RankingElementSummationAmount)
     */
    public Optional<E> findSameElementByKey(final String anotherCountKey) {
        // Linear scan returning the first key match; matchKey fails on any scanned element whose
        // own countKey is null.
        return elements.stream().filter(e -> e.matchKey(anotherCountKey)).findFirst();
    }

    /**
     * 给排行列表累加一个其他的排行元素对象
     */
    public void accumulateOtherElement(final Function<String, E> instanceSupplier, final E anotherSumAmount) {
        /*去相同countKey*/
        final Optional<E> existOptional = findSameElementByElement(anotherSumAmount);
        // mergeOther runs no completeness validation, unlike the list helpers in
        // RankingElementSummationAmount, and it recomputes the existing entry's score.
        existOptional.ifPresent(exist -> exist.mergeOther(anotherSumAmount));
        /*如果不存在 直接加入*/
        if (!existOptional.isPresent()) {
            // A copy is appended, so later merges into this table do not change anotherSumAmount.
            elements.add(RankingElementSummationAmount.copyNewInstance(instanceSupplier, anotherSumAmount));
        }
        // Size and order are restored after every single element, so adding n elements sorts the
        // list n times.
        sureRightSize();
        sorterDesc();
    }

    /**
     * 使 Stream<StatisticsRankingTable<A>>  reduceAction <br/>
     * 这个BinaryOperator 可以用于stream的 reduceAction 操作 <br/>
     *
     * @see #accumulateRankings(Function, StatisticsRankingTable, StatisticsRankingTable)
     */
    public static <A extends RankingElementSummationAmount<A>>
    BinaryOperator<StatisticsRankingTable<A>> reduceAccumulator(final Function<String, A> instanceSupplier) {
        // Each reduction step builds a new table and only reads the two inputs' element lists.
        return (ranking1, ranking2) -> accumulateRankings(instanceSupplier, ranking1, ranking2);
    }

    /**
     * 两个列表合成一个<br/>
     *
     * @see #reduceAccumulator(Function)
     */
    public static <A extends RankingElementSummationAmount<A>> StatisticsRankingTable<A> accumulateRankings(
            final Function<String, A> instanceSupplier,
            final StatisticsRankingTable<A> ranking1,
            final StatisticsRankingTable<A> ranking2) {
        /*开辟一个空结果列表*/
        final StatisticsRankingTable<A> ranking = createEmpty();
        /*逐个元素累加到结果列表, 相同countKey合并*/
        Stream.of(ranking1, ranking2).flatMap(StatisticsRankingTable::stream).forEach(item -> {
            // Items from ranking1 go in first, then ranking2; ranking1 [a:5] and ranking2 [a:2,
            // c:4] give a copy of a:5 with a:2 merged into it, plus a copy of c, sorted by score.
            ranking.accumulateOtherElement(instanceSupplier, item);
        });
        /*合并两个列表的元数据*/
        ranking.mergeOtherResultMeta(ranking1);
        ranking.mergeOtherResultMeta(ranking2);
        return ranking;
    }

    /**
     * 保留有限的头部项数 <br/>
     *
     * @see #retainLimitHead(int)
     */
    public StatisticsRankingTable<E> retainLimitHead(final Optional<Integer> headOptional) {
        // An empty Optional leaves the table, size included, untouched.
        headOptional.ifPresent(this::retainLimitHead);
        return this;
    }

    /**
     * 矫正Size
     *
     * @see #retainLimitHead(Optional)
     * @see #retainLimitHead(int)
     * @see #accumulateOtherElement(Function, RankingElementSummationAmount)
     */
    public StatisticsRankingTable<E> sureRightSize() {
        size = elements.size();
        return this;
    }

    /**
     * 保留有限的头部项数 <br/>
     *
     * @see #retainLimitHead(Optional)
     */
    public StatisticsRankingTable<E> retainLimitHead(final int head) {
        // Trims in the current order, so the list should be sorted first for a top-N result, and
        // it must support Iterator.remove.
        final Iterator<E> it = elements.iterator();
        int index = 0;
        // With head 2 the loop steps past two elements and stops; every element after them is
        // removed. A head of zero or less removes all elements.
        while (it.hasNext() && index++ < head) {
            it.next();
        }
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
        /*验证并设置正确的长度*/
        return sureRightSize();
    }

    /**
     * {@inheritDoc}
     * {@link #resultMeta}
     */
    @Override
    public Optional<StatisticsResultMeta> showResultMeta() {
        return Optional.ofNullable(this.resultMeta);
    }

    /**
     * {@inheritDoc}
     * {@link #resultMeta}
     */
    @Override
    public void fillResultMeta(final StatisticsResultMeta resultMeta) {
        this.resultMeta = resultMeta;
    }

    /* ---------------引用方法--------------- */

    /**
     * 创建一个空的排行榜单
     *
     * @see #reduceAccumulator(Function)
     */
    public static <E extends RankingElementSummationAmount<E>> StatisticsRankingTable<E> createEmpty() {
        return create(new ArrayList<E>());
    }

    /**
     * 反序列未经过转义的 JsonText为排行表, 使用Gson
     *
     * @see #serialize(RankingElementSummationAmount)
     */
    public static <A extends RankingElementSummationAmount<A>>
    StatisticsRankingTable<A> deserialize(String serializeJsonText, A anyInstance) {
        // Parsing is left to the subclass of anyInstance through deserializeJsonRankingTable.
        return anyInstance.deserializeJsonRankingTable(serializeJsonText);
    }

    /**
     * JsonText未经过转义，使用Gson<br/>
     *
     * 序列化方案 采用 {@link RankingElementSummationAmount#createGsonBean(RankingElementSummationAmount)}<br/>
     *
     * @see #deserialize(String, RankingElementSummationAmount)
     */
    public <A extends RankingElementSummationAmount<A>>
    String serialize(A anyInstance) {
        // The whole table is written, including size, metadata and process alongside elements.
        return createGsonBean(anyInstance).toJson(this);
    }

    /**
     * 简单引用
     */
    public Stream<E> stream() {
        return elements.stream();
    }

    /* ----------------------------------- Gson 序列化方案 start------------------*/

    /**
     * 创建一个Gson
     * @see RankingElementSummationAmount#createGsonBean(RankingElementSummationAmount)
     */
    public static Gson createGsonBean(RankingElementSummationAmount<?> anyInstance) {
        return anyInstance.createGsonBuilder().create();
    }

    /**
     * Json字符串序列化 可读文本不带转义
     *
     * @param anyInstance 任意一个实现类的实例<br/>
     *                    这个实例的 GsonBuilder 决定了序列化方案
     * @see #deserializeJson(RankingElementSummationAmount, String)
     */
    public String serializeJson(RankingElementSummationAmount<E> anyInstance) {
        Gson gson = anyInstance.createGsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Json字符串反序列化 可读文本不带转义
     *
     * @param anyInstance 任意一个实现类的实例<br/>
     *                    这个实例的 GsonBuilder 决定了反序列化方案
     * @see #serializeJson(RankingElementSummationAmount)
     */
    public static StatisticsRankingTable deserializeJson(RankingElementSummationAmount<?> anyInstance, String srcStr) {
        Gson gson = createGsonBean(anyInstance);
        // The parameterized type makes Gson build elements as anyInstance's concrete class instead
        // of generic maps.
        return gson.fromJson(srcStr,
                TypeToken.getParameterized(StatisticsRankingTable.class, anyInstance.getClass()).getType());
    }

    /* ----------------------------------- Gson 序列化方案 end--------------- */

    /* ----------get/set start------------*/
    public StatisticsResultMeta getResultMeta() {
        return resultMeta;
    }

    public void setResultMeta(StatisticsResultMeta resultMeta) {
        this.resultMeta = resultMeta;
    }

    public ForkQueryProcess getProcess() {
        return process;
    }

    public void setProcess(ForkQueryProcess process) {
        this.process = process;
    }

    /**
     * @see RankingElementSummationAmount#clearRedundancyFields()
     */
    @Override
    public void clearRedundancyFields() {
        if (elements != null) {
            // A null list is skipped; otherwise each element clears its own fields.
            elements.forEach(OneStatisticsResult::clearRedundancyFields);
        }
    }

    @Override
    public Optional<ForkQueryProcess> showQueryProcess() {
        return Optional.ofNullable(process);
    }

    @Override
    public void fillQueryProcess(final ForkQueryProcess process) {
        this.process = process;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public List<E> getElements() {
        return elements;
    }

    /**
     * Replacing the list does not update size; call sureRightSize afterward.
     */
    public void setElements(List<E> elements) {
        this.elements = elements;
    }

    /**
     * 列表按照sorterScore的值 降序排行
     *
     * @see RankingElementSummationAmount#rankingSorterDesc()
     */
    public void sorterDesc() {
        // Descending by sorterScore; an element with a null score throws NullPointerException.
        elements.sort(RankingElementSummationAmount.rankingSorterDesc());
    }

    /* ----------get/set end------------*/

}
