/*
 * Abstract base for one ranking entry: a countKey naming the counted target, a sorterScore derived
 * by the subclass's countSorterScore, plus result metadata and a query-process node. Subclasses
 * supply merging, completeness validation, scoring, JSON settings and table deserialization. The
 * base wraps these so both public merge methods recompute sorterScore after merging. Static
 * helpers fold entries by countKey: accumulate folds a list into a fresh instance,
 * accumulateOtherList merges one list into another, and accumulateAllRanking copies every element
 * before merging several rankings and sorting them by descending score. Gson helpers build their
 * serializer from an instance's createGsonBuilder, so a subclass's settings decide the JSON form.
 */
package com.braletor.framework.util.report.statistics.ranking.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.report.statistics.protocol.OneStatisticsResult;
import com.braletor.framework.util.report.statistics.protocol.StatisticsResultMeta;
import com.braletor.framework.util.report.statistics.protocol.process.ForkQueryProcess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 结果封装对象[The Ranking Table Element]
 * <p>
 * 这是统计累计的核心对象 A RankingElementSummationAmount's Implement Object [A ranking element]
 *
 */
public abstract class RankingElementSummationAmount<A extends RankingElementSummationAmount<A>>
        implements OneStatisticsResult {

    /**
     * 元数据
     */
    private StatisticsResultMeta resultMeta;
    /**
     * 查询过程描述节点
     */
    private ForkQueryProcess process;
    
    /**
     * 统计的目标主键Key
     */
    private String countKey;
    /**
     * 结果的排序分数, 由 {@link #countSorterScore()} 计算
     */
    private Double sorterScore;

    /* -------- 接口方法 start--------*/

    /**
     * 清除一些复杂的结构数据，这些结构数据涉及第三方类型，可能不符合内部对象的直接序列化要求。直接序列化会报错
     */
    @Override
    public void clearRedundancyFields() {

    }

    /**
     * 计算最终排序分数
     * 所有的 this 累计额 和  anotherSumAmount 对应累计额累计已经完成 [ 累计计算,去重计算 相关计算过程全部完成]
     *
     * @return 重新计算之后的排序分数
     *
     */
    public abstract double countSorterScore();


    /**
     * A element merge another element to this
     * (amount1 累计 amount2:)
     * this data statistics complete <br/>
     *
     * @param anotherSumAmount 某类统计计数结果对象
     */
    protected abstract void mergeOtherHandleImplElement(final A anotherSumAmount);

    /**
     * {@inheritDoc}
     *
     * @see #resultMeta
     */
    @Override
    public Optional<StatisticsResultMeta> showResultMeta() {
        return Optional.ofNullable(this.resultMeta);
    }

    /**
     * {@inheritDoc}
     *
     * @see #resultMeta
     */
    @Override
    public void fillResultMeta(final StatisticsResultMeta resultMeta) {
        this.resultMeta = resultMeta;
    }

    /**
     * Merges without any completeness check, unlike accumulateOther; copyNewInstance and
     * StatisticsRankingTable.accumulateOtherElement use this path.
     */
    public void mergeOther(final A anotherSumAmount) {
        mergeOtherHandleImplElement(anotherSumAmount);
        // The score is refreshed after every merge because the sorters compare sorterScore, not
        // the underlying amounts.
        this.sorterScore = countSorterScore();
    }

    /**
     * The subclass checks its own fields and throws whatever exceptionSupplier builds from the
     * message it passes.
     */
    public abstract <E extends Throwable> void validateOriginComplete(Function<String,E> exceptionSupplier) throws E;

    /**
     * this 累计 anotherAmount
     * !!! it's only for single target mapping [目标累计 this 和 anotherAmount 必须是一对一关系]
     */
    public void accumulateOther(final A anotherSumAmount) {
        // Every validation message is wrapped into a ServerException with programConfigJava
        // status, formatted into the accumulation-error template.
        Function<String, ServerException> exceptionSupplier = (s) ->
                new ServerException(
                        Status.Server.programConfigJava,
                        "做数据累加的时候出错:%s",
                        s
                );
        // Both sides are validated before anything is merged, so a failure on either side leaves
        // this instance unchanged.
        validateOriginComplete(exceptionSupplier);
        anotherSumAmount.validateOriginComplete(exceptionSupplier);

        mergeOtherHandleImplElement(anotherSumAmount);
        resetSorter();
    }

    public void resetSorter(){
        this.sorterScore = countSorterScore();
    }

    /**
     * Order matters: subclass fields are checked first, then the score is recomputed so the null
     * check sees a fresh value, then the base fields are checked.
     */
    public <E extends Throwable> void validateComplete(Function<String,E> exceptionSupplier) throws E {
        validateOriginComplete(exceptionSupplier);
        /* ---补充自身字段的基础判断检测--- */
        resetSorter();
        if (sorterScore == null) {
            throw exceptionSupplier.apply("sorter 不能为空");
        }
        // countKey is required here because matchKey fails on an instance whose countKey is null.
        if (countKey == null) {
            throw exceptionSupplier.apply("countKey 不能为空");
        }

    }

    /* ------------- 子类实现约束的方法 end-------------*/

    public RankingElementSummationAmount() {
        // Leaves countKey and sorterScore null until a setter or a merge fills them.
        this(null, null);
    }

    public RankingElementSummationAmount(String countKey, Double sorter) {
        this.countKey = countKey;
        this.sorterScore = sorter;
    }

    /**
     * 队列累计报告
     *
     * @see #accumulate(String, List, Function)
     */
    public static <E extends RankingElementSummationAmount<E>> E
    accumulate(Map.Entry<String, List<E>> keyAmounts, Function<String, E> emptyFunction) {
        return accumulate(keyAmounts.getKey(), keyAmounts.getValue(), emptyFunction);
    }

    /**
     * 所有的累计列表 累计完成结果
     * List#[a,b,c,d]
     * -> (a累计(b累计(c累计d)))
     */
    public static <E extends RankingElementSummationAmount<E>> E
    accumulate(String countKey, final List<E> amounts, final Function<String, E> emptyFunction) {
        // The master comes fresh from emptyFunction with the given key, and each amount is
        // validated and merged through accumulateOther, so one incomplete amount aborts the whole
        // fold with a ServerException. An empty list returns the untouched fresh instance. Keys of
        // the amounts are not compared with countKey here.
        E master = emptyFunction.apply(countKey);
        amounts.stream().forEach(master::accumulateOther);
        return master;
    }

    /**
     * 降序排序器
     * @see #sorterScore
     */
    public static <E extends RankingElementSummationAmount<E>> Comparator<E> rankingSorterDesc() {
        // Negating the score turns the natural ascending order into descending; scores 3.0 and 7.5
        // become keys -3.0 and -7.5, so 7.5 sorts first. A null score throws NullPointerException
        // on unboxing.
        return Comparator.comparing(p -> -p.getSorterScore());
    }

    public static <E extends RankingElementSummationAmount<E>> Comparator<E> rankingSorter() {
        // Ascending counterpart of rankingSorterDesc, with the same unboxing of a null score.
        return Comparator.comparing(RankingElementSummationAmount::getSorterScore);
    }

    /**
     * 拷贝构建一个新的实例
     */
    public static <E extends RankingElementSummationAmount<E>> E copyNewInstance(Function<String, E> instanceSupplier, E other) {
        // The result is a distinct instance carrying other's key and merged amounts; how deep the
        // field copy goes depends on the subclass merge.
        E instance = instanceSupplier.apply(other.getCountKey());
        instance.mergeOther(other);
        return instance;
    }

    public boolean matchKey(A another) {
        return matchKey(another.getCountKey());
    }

    /**
     * 匹配主键 (目标一致)
     */
    public boolean matchKey(String another) {
        // Only this instance's key must be non-null; a null argument simply yields false.
        AssertUtil.assertNotFatalProgramConfig(this.countKey != null, Status.Server.programConfigJava,
                "当前对象中countKey为空this:%s", this);
        return this.countKey.equals(another);
    }

    /**
     * 创建一个默认Gson实例<br/>
     *
     * 默认的IO配置 通过 {@link GsonBuilder}进行配置
     * IO Runtime use createGsonBean!!!
     */
    public static Gson createGsonBean(RankingElementSummationAmount<?> anyInstance) {
        // createGsonBuilder can be overridden, so the JSON settings come from anyInstance's
        // concrete subclass.
        return anyInstance.createGsonBuilder().create();
    }

    /**
     * 快速从 Serialize 反序列化生成一排行表结果对象<br/>
     * 注意 : 当前对象必须是一个有效的{@link RankingElementSummationAmount}实例!
     */
    protected abstract StatisticsRankingTable<A> deserializeJsonRankingTable(String anyInstanceSerialize);

    /**
     * 创建一个默认的GsonBuilder
     */
    public GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }

    /**
     * 序列化一个 {@link RankingElementSummationAmount}列表<br/>
     * 使用自身的{@link RankingElementSummationAmount}的Json配置来生成一个Gson</br>
     *
     * @see #deserializeList(String, RankingElementSummationAmount)
     */
    public static <E extends RankingElementSummationAmount<E>> String
    serializeList(List<E> amounts, E anyInstance) {
        /*根据自身生成一个创建参数*/
        Gson gson = createGsonBean(anyInstance);
        return gson.toJson(amounts);
    }

    /**
     * 反序列化一个 {@link RankingElementSummationAmount}列表<br/>
     *
     * 使用自身的{@link RankingElementSummationAmount}的Json配置来生成一个Gson</br>
     *
     * @see #serializeList(List, RankingElementSummationAmount)
     */
    public static <E extends RankingElementSummationAmount<E>> List<E>
    deserializeList(String jsonListText, E anyInstance) {
        /*托管一个Gson*/
        Gson gson = createGsonBean(anyInstance);
        JsonParser parser = new JsonParser();
        // The text must be a JSON array at the top level, otherwise getAsJsonArray throws
        // IllegalStateException.
        JsonArray array = parser.parse(jsonListText).getAsJsonArray();
        List<E> list = new ArrayList<>();
        // Each element is parsed as anyInstance's runtime class, so the list holds that concrete
        // subclass.
        @SuppressWarnings("unchecked") final Class<E> clazz = (Class<E>) anyInstance.getClass();
        array.forEach(jsonElement -> {
            E element = gson.fromJson(jsonElement, clazz);
            list.add(element);
        });
        return list;
    }


    /**
     * 给 masterList 中的元素去找匹配 slaverList 元素再累计<br/>
     * 这个方法一次累计调用的代价是 n^2
     * 尽量保证两个list的没有重复值 否在不断的重复累计调用时间代价会暴涨!!!<br/>
     *
     * @param masterList 主要累计对象
     * @param slaverList 次要累计对象
     * @see #accumulateAllRanking(Function, List)
     */
    public static <E extends RankingElementSummationAmount<E>>
    void accumulateOtherList(final List<E> masterList, final List<E> slaverList) {
        // For each slaver, the first master with the same key absorbs it through a validated
        // accumulateOther; without a match, the slaver object itself is appended. Appended slavers
        // become searchable, so duplicate keys inside slaverList fold into their first occurrence.
        // For example, master [a:5] and slaver [a:2, b:1] give a merged with 2 and b appended.
        // Cost grows with slaver count times master size.
        slaverList.stream().forEach(slaver -> {
            Optional<E> masterOptional = masterList.stream().filter(master -> master.matchKey(slaver)).findFirst();
            masterOptional.ifPresent(master -> master.accumulateOther(slaver));
            /*如果之前master没有匹配到 就需要加入进去*/
            if (!masterOptional.isPresent()) {
                masterList.add(slaver);
            }
        });
        //降序排列
        masterList.sort(RankingElementSummationAmount.rankingSorterDesc());
    }

    /**
     * 两个排行列表合成一个排行榜单
     *
     * @see #accumulateAllRanking(Function, List)
     */
    public static <E extends RankingElementSummationAmount<E>> List<E> accumulateRankings
    (final Function<String, E> instanceSupplier, final List<E> ranking1, final List<E> ranking2) {
        // Both lists go through accumulateAllRanking, so the caller's elements are copied rather
        // than merged in place.
        return accumulateAllRanking(instanceSupplier, Stream.of(ranking1, ranking2).collect(Collectors.toList()));
    }

    /**
     * 累计所有的排行榜单
     * 注意这个方法的时间复杂度不是最优, 它的时间消耗跟排行listItem总数有关系
     *
     * @see #accumulateOtherList(List, List)
     */
    public static <E extends RankingElementSummationAmount<E>> List<E> accumulateAllRanking(
            final Function<String, E> instanceSupplier, final List<List<E>> rankingList) {
        // The result starts empty, so the first ranking's copies are all appended and later
        // rankings merge into them.
        List<E> result = new ArrayList<>();
        // Each element goes in as a copy, so merging later rankings into result never changes the
        // elements of the caller's rankings.
        rankingList.forEach(ranking -> accumulateOtherList(result,
                ranking.stream().map(e -> copyNewInstance(instanceSupplier, e)).collect(Collectors.toList())));
        //降序排列
        result.sort(RankingElementSummationAmount.rankingSorterDesc());
        return result;
    }

    /* -------- get set start-------- */

    public StatisticsResultMeta getResultMeta() {
        return resultMeta;
    }

    public void setResultMeta(StatisticsResultMeta resultMeta) {
        this.resultMeta = resultMeta;
    }

    @Override
    public Optional<ForkQueryProcess> showQueryProcess() {
        return Optional.ofNullable(process);
    }

    @Override
    public void fillQueryProcess(final ForkQueryProcess process) {
        this.process = process;
    }

    public String getCountKey() {
        return countKey;
    }

    public void setCountKey(String countKey) {
        this.countKey = countKey;
    }

    public Double getSorterScore() {
        return sorterScore;
    }

    public void setSorterScore(Double sorterScore) {
        this.sorterScore = sorterScore;
    }

    /* -------- get set end--------*/

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
