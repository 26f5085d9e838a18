/*
 * Helpers for choosing and ordering models that carry a usable flag and a numeric sort value,
 * where a smaller value normally ranks first. Selection methods drop unusable models and pick the
 * lowest or highest sort value, either from a collection or through a stream Collector. The move
 * helpers derive a new sort value that lands between two neighbours, or just past either end
 * through nextExtreme, so one model can be reordered without renumbering the rest.
 * sureSorterHealthy detects duplicate, out-of-range or too-close values and then renumbers
 * everything through refreshSorter, handing each new value to a caller-supplied setter keyed by
 * the model's key.
 */
package com.braletor.framework.model.able;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.function.Judge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.UnaryOperator;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <p>模型状态，实现类表明其具有可用于状态，即可判断该模型在集合中抽取是否可用<p/>
 * <p>模型排序能力，具有排序值，可用于多个对象之间的排序，以此抽取排序权重最高的</p>
 */
public interface UseStatusOptional {
    /**
     * 通过index寻找数据，这返回值可能存在空
     * @param list
     * @param index
     * @return
     * @param <T>
     */
    static <T> Optional<T> findOptionalFromListByIndex(List<T> list, int index) {
        //index小于0的时候 取不到任何数据
        if(index>=0){
            // Skipping index elements and taking the next one returns empty instead of throwing
            // when index is at or past the end; for example, index 3 on a list of size 3 gives an
            // empty Optional.
            return list.stream()
                    .skip(index)
                    .findFirst();
        }
        return Optional.empty();
    }

    /**
     * 模型对象的可用状态
     * @return
     */
    boolean showUseStatus();

    /**
     * 模型可用状态，在不确定模型是否知道属性值的时候，使用该方法进行计算，若对象属性值存在，则返回对象的属性值，反之返回默认值false
     * @param useStatus
     * @return
     */
    default boolean countUseStatus(Boolean useStatus) {
        // A null flag counts as not usable.
        return Optional.ofNullable(useStatus).orElse(false);
    }

    /**
     * 模型对象的排序值
     * @return
     */
    double showUseSorter();

    /**
     * 模型排序值计算方法，若对象属性值存在，则返回对象的属性值，反之返回默认值1.0
     * @param useSorter
     * @return
     */
    default double countUseSorter(Double useSorter) {
        // A null sort value counts as 1.0, the same default the extreme-value helpers fall back to
        // when they have no values.
        return Optional.ofNullable(useSorter).orElse(1.0);
    }

    /**
     * 获取模型排序值的比较器
     * @return
     */
    static Comparator<UseStatusOptional> useSorter() {
        // Ascending by showUseSorter, so the smallest value comes first.
        return Comparator.comparing(UseStatusOptional::showUseSorter);
    }

    /**
     * 根据集合中模型的可用状态和排序能力筛选模型，最终返回一个可用且优先级最优的对象。<br/>
     *     过滤可用且排序分最小的对象，保留该对象，将其余对象丢弃，最终返回该对象
     *
     *     可用状态的筛选 间接依赖于{@link #showUseStatus}
     * @param array
     * @param minFirst 是否优先最小值
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> Optional<T> findUseful(Collection<T> array, boolean minFirst) {
        // The null comparator is replaced by a default inside the three-argument overload.
        return findUseful(array, minFirst, null);
    }

    /**
     * 筛选模型中可用且排序最优的一个对象
     * @param array
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> Optional<T> findUseful(Collection<T> array) {
        return findUseful(array, true);
    }

    /**
     * * 根据集合中模型的可用状态和排序能力筛选模型，最终返回一个可用且优先级最优的对象。<br/>
     *     过滤可用且排序分最小的对象，保留该对象，将其余对象丢弃，最终返回该对象<br/>
     *     该方法的可用状态的筛选会重新定义可用状态计算规则，通过<code>comparing<code/>作为衡量标准
     * @param array 需计算的集合
     * @param minFirst 是否为最小值优先
     * @param secondsComparator 可用状态筛选的方法
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> Optional<T> findUseful(Collection<T> array,
                                                                boolean minFirst,
                                                                Comparator<T> secondsComparator) {
        Comparator<UseStatusOptional> sorter = useSorter();
        // Reversing puts the largest sort value first; for example, values 1.0, 3.0 and 2.0 give
        // 1.0 when minFirst is true and 3.0 otherwise.
        sorter = minFirst ? sorter : sorter.reversed();
        // The default compares by showUseStatus, which is true for every element left after the
        // filter, so it changes nothing; a supplied comparator only decides order among equal sort
        // values.
        secondsComparator = secondsComparator == null ? Comparator.comparing(UseStatusOptional::showUseStatus) : secondsComparator;
        // The second sort is stable, so the order by sort value is final and the earlier sort by
        // secondsComparator survives only as a tie-breaker. An empty collection, or one with no
        // usable element, yields an empty Optional.
        return array.stream()
                .filter(UseStatusOptional::showUseStatus)
                .sorted(secondsComparator)
                .sorted(sorter)
                .findFirst();
    }

    /**
     * 模型可用状态的获取，返回符合条件的第一个对象
     * @return
     * @param <T>
     */
    static <T extends UseStatusOptional> Collector<T, ?, Optional<T>> showUseable() {
        // Defaults to the smallest sort value.
        return showUseable(true);
    }

    /**
     * 模型可用状态的获取，返回最优点符合条件的第一个对象，依赖sorter递减排序取第一个值
     * @param minFirst 取最小值还是最大值对象
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> Collector<T, ?, Optional<T>> showUseable(boolean minFirst) {
        return showUseable(minFirst, null);
    }

    /**
     * 构造一个模型可用状态的获取，返回最优点符合条件的第一个对象的Collector
     * @param minFirst 是否取最小
     * @param secondsComparator 可用状态筛选的方法
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> Collector<T, ?, Optional<T>> showUseable(boolean minFirst,
                                                                                 Comparator<UseStatusOptional> secondsComparator) {
        // Here the extra comparator is chained after the sort value, so it only breaks ties
        // between equal sort values.
        final Comparator<UseStatusOptional> sorter = secondsComparator == null ? useSorter()
                : useSorter().thenComparing(secondsComparator);
        // The reduction starts from an empty Optional and combines it with each element wrapped in
        // an Optional. The operator keeps only present, usable values and picks the min or max of
        // those, so unusable elements are dropped as they arrive and a stream with none usable
        // ends empty.
        return Collectors.reducing(Optional.empty(), Optional::of, (o1, o2) -> {
            Stream<T> stream = Stream.of(o1,o2)
            .filter(Optional::isPresent)
            .map(Optional::get)
            .filter(UseStatusOptional::showUseStatus);
            return minFirst ? stream.min(sorter) : stream.max(sorter);
        });
    }

    /**
     * 排序
     * @param beans
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> List<T> sort(List<T> beans) {
        // Sorts the given list in place and returns the same instance, so it needs a modifiable
        // list.
        Collections.sort(beans, useSorter());
        return beans;
    }

    /**
     * 留下可用的
     * @param beans
     * @return
     * @param <T>
     */
    static <T extends UseStatusOptional> List<T> showUse(List<T> beans) {
        // Removes unusable elements from the caller's list through the iterator, which avoids a
        // ConcurrentModificationException; the list must support iterator removal.
        for (Iterator<T> iterator = beans.iterator(); iterator.hasNext();) {
            T next = iterator.next();
            if (!next.showUseStatus()) {
                iterator.remove();
            }
        }
        return beans;
    }

    /**
     * 留下可用的并排序
     * @param beans
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> List<T> showUseThenSort(List<T> beans) {
        // Filtering first means the sort only handles usable elements, and both steps change the
        // caller's list.
        showUse(beans);
        sort(beans);
        return beans;
    }

    /**
     * 同级别的相邻根站点排序器
     * @return
     * @param <T>
     */
    static <T extends UseStatusOptional> Collector<T,?,Double> findNextExtremeSorter() {
        return findNextExtremeSorter(true);
    }

    /**
     * 同级别的相邻根站点排序器
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> Collector<T,?,Double> findNextExtremeSorter(boolean down) {
        // Picks the smallest usable sort value when down is true and the largest otherwise, then
        // pushes it one step further outward. For example, usable values 2.0 and 5.0 give 2.0 /
        // 1.1 ≈ 1.818 for down and 5.0 * 1.1 = 5.5 for up. With no usable element the result is
        // 1.0.
        return Collectors.collectingAndThen(UseStatusOptional.<T>showUseable(down), op -> op.map(UseStatusOptional::showUseSorter)
                .map(nextExtreme(down))
                .orElse(1.0));
    }

    /**
     * 同级别的相邻根站点排序器
     * @param coll
     * @return
     */
    static double findNextExtremeSorter(Collection<? extends UseStatusOptional> coll) {
        // Unlike the Collector form, this overload and the ones below do not filter on
        // showUseStatus.
        return findNextExtremeSorter(coll, UseStatusOptional::showUseSorter, true);
    }

    /**
     * 同级别的相邻根站点排序器
     * @param coll
     * @param down
     * @return
     */
    static double findNextExtremeSorter(Collection<? extends UseStatusOptional> coll, boolean down) {
        return findNextExtremeSorter(coll, UseStatusOptional::showUseSorter, down);
    }

    /**
     * 同级别的相邻根站点排序器
     * @param coll
     * @param sorterGetter
     * @return
     */
    static <T> double findNextExtremeSorter(Collection<T> coll, Function<T,Double> sorterGetter) {
        return findNextExtremeSorter(coll, sorterGetter, true);
    }

    /**
     * 获取当前排序值相邻的下一个或上一个排序值
     * @param down 获取下一个最小值还是上一个最大值
     * @return
     */
    static UnaryOperator<Double> nextExtreme(boolean down) {
        UnaryOperator<Double> nextExtreme = (origin) -> nextExtreme(origin, down);
        return nextExtreme;
    }

    /**
     * 通过给定的值，获取大于/小于 origin的相邻数
     * @param origin
     * @param down
     * @return
     */
    static double nextExtreme(double origin, boolean down) {
        // Each branch moves the value strictly to the requested side. Positive values scale by
        // 1.1, so 10 becomes 9.09 down and 11 up. Negative values scale the other way, so -10
        // becomes -11 down and -9.09 up. Zero, which scaling cannot move, steps by 1.
        double upValue = 1.1;
        if(origin > 0){
            return down ? origin / upValue : origin * upValue;
        }else if(origin == 0){
            return down ? origin-1 : origin+1;
        }else{
            return down ? origin * upValue : origin / upValue;
        }
    }

    /**
     * 同级别的相邻根站点排序器
     * @param coll
     * @param sorterGetter
     * @param down 获取相邻的排序值为大于当前还是小于当前
     * @return
     */
    static <T> double findNextExtremeSorter(Collection<T> coll,
                                         Function<T,Double> sorterGetter,
                                         boolean down) {
        // The values are ordered with a natural comparator adjusted through Judge.operator
        // depending on down; the first value is then moved outward by nextExtreme(down), and an
        // empty collection yields 1.0.
        Comparator<Double> sorter = Comparator.comparing(Double::valueOf);
        return coll.stream()
                .map(sorterGetter)
                .sorted(Judge.operator(sorter, !down, Comparator::reversed))
                .findFirst()
                .map(nextExtreme(down))
                .orElse(1.0);
    }

    /**
     * 同级别的同级二分排序器
     * @param list
     * @param currentNode
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> double nextSorterOfMove(List<T> list, T currentNode, boolean down) {
        // Uses each model's own sort value; down selects the two values before the current one,
        // otherwise the two after.
        return nextSorterOfMove(list, UseStatusOptional::showUseSorter, currentNode, down);
    }

    /**
     * 查找兄弟界面排序的平均值，当down==true的时候 界面的平均值小于当前值
     *
     * 通过排序值进行二分法的查找 通过相邻的两个值进行推算 返回上面还是下面的值
     *
     * down为true：取当前值前面两个排序值的平均值
     *
     * down为false：取当前值后面两个排序值的平均值
     * @param list
     * @param sorterGetter
     * @param currentNode
     * @param down
     * @param <T>
     * @return
     */
    static <T> double nextSorterOfMove(List<T> list, Function<T, Double> sorterGetter, T currentNode, boolean down) {
        double currentSorter = sorterGetter.apply(currentNode);
        //获取自己已存在的排序值与当前排序值
        List<Double> sorters = list.stream()
                .map(sorterGetter)
                .sorted()
                .collect(Collectors.toList());
        // The current value must appear among the list's values, otherwise the check reports a bad
        // request naming the list and the value.
        AssertUtil.assertNoBadReq(sorters.contains(currentSorter), Status.BadReq.illParam, "排序器%s中不包含:[%s]",
                sorters, currentSorter);

        //获取排序器允许范围内的最大极差值
        double max = findNextExtremeSorter(list, sorterGetter, false);
        double min = findNextExtremeSorter(list, sorterGetter, true);

        // Padding both ends with two extra values gives every element two neighbours on each side.
        // The list becomes [min/2, min, sorted values..., max, max*2], so the indexes
        // currentIndex-2 and currentIndex+2 stay in range.
        sorters.add(0, min);
        sorters.add(0, min/2);

        sorters.add(max);
        sorters.add(max*2);

        //查找当前对象所排的队列
        int currentIndex = sorters.indexOf(currentSorter);

        //通过二分法计算需要移动的位置的排序值
        if(down){
            // indexOf returns the first occurrence, so with duplicate values the first copy is
            // used. Example: values [1, 2, 3], current 3, down: the padded list has 3 at index 4,
            // and the result is (1 + 2) / 2 = 1.5, which sorts between 1 and 2, one place ahead of
            // its old predecessor.
            return (sorters.get(currentIndex-2) + sorters.get(currentIndex-1)) / 2;
        }
        // Mirror case: from 1 in [1, 2, 3] the result is (2 + 3) / 2 = 2.5, between 2 and 3.
        return (sorters.get(currentIndex+2) + sorters.get(currentIndex+1)) / 2;
    }

    /**
     * 某个排序值的上移函数
     * @param originSorters 源排序值序列
     * @param currentSorter 当前排序值
     * @return
     */
    static <T> double nextSorterOfMoveUpper(List<Double> originSorters, double currentSorter) {
        //比当前小的所有序列
        List<Double> aroundSorters = originSorters.stream()
                .filter((o) -> o < currentSorter)
                //取降序
                .sorted(Comparator.reverseOrder())
                //取小于当前元素最近的两个点
                .limit(2)
                .collect(Collectors.toList());
        
        // With two nearest smaller values, their average sits between them, one slot ahead of the
        // nearest; for example, [1, 2, 3, 4] with current 4 gives (3 + 2) / 2 = 2.5.
        if(aroundSorters.size() >= 2){
            return aroundSorters.stream().mapToDouble(Double::doubleValue).average().orElse(100);
        }else if(aroundSorters.size() == 1){
            // With only one smaller value, the result goes just beyond it, so 1 becomes 1 / 1.1 ≈
            // 0.909 and the model becomes first.
            return nextExtreme(aroundSorters.get(0), true);
        }else{
            // The value is already the smallest, so it steps outward from its own value.
            return nextExtreme(currentSorter, true);
        }
    }

    /**
     * 某个排序值的下移函数
     * @param sorters 源排序值序列
     * @param currentSorter 当前排序值
     * @return
     */
    static <T> double nextSorterOfMoveDown(List<Double> sorters, double currentSorter) {
        //比当前大的所有序列
        List<Double> aroundSorters = sorters.stream()
                .sorted()
                .filter((o) -> o > currentSorter)
                .sorted()
                //取大于当前元素最近的两个点
                .limit(2)
                .collect(Collectors.toList());
        // Example: [1, 2, 3, 4] with current 1 gives the average of 2 and 3, which is 2.5; with
        // current 3 only 4 is larger, so the result is 4 * 1.1 = 4.4.
        if(aroundSorters.size() >= 2){
            return aroundSorters.stream().mapToDouble(Double::doubleValue).average().orElse(100);
        }else if(aroundSorters.size() == 1){
            //只有一个时，取该值相邻的更大值
            return nextExtreme(aroundSorters.get(0), false);
        }else{
            // No larger value means the model is already last, so it steps up from its own value.
            return nextExtreme(currentSorter, false);
        }
    }

    /**
     * 上下移动偏移量排序值
     * @param originSorters
     * @param currentSorter
     * @param offset
     * @return
     */
    static <T> double nextSorterOfMove(List<Double> originSorters, double currentSorter, int offset) {
        // Each recursion moves one slot against the unchanged original list, using the previous
        // result as the new current value. Example: [1, 2, 3, 4], current 1, offset 2: the first
        // step gives 2.5; then the values above 2.5 are 3 and 4, giving 3.5. Recursion depth
        // equals the absolute offset.
        if(offset > 0){
            double nextSorter = nextSorterOfMoveDown(originSorters, currentSorter);
            return nextSorterOfMove(originSorters, nextSorter, offset-1);
        }else if(offset < 0){
            //往前法
            double nextSorter = nextSorterOfMoveUpper(originSorters, currentSorter);
            return nextSorterOfMove(originSorters, nextSorter, offset+1);
        }else{
            // An offset of zero keeps the value unchanged.
            return currentSorter;
        }
    }

    /**
     * 按偏移量移动当前节点后的排序值
     * @param list
     * @param sorterGetter
     * @param currentNode
     * @param offset
     * @param <T>
     * @return
     */
    static <T> double nextSorterOfMove(List<T> list, Function<T, Double> sorterGetter, T currentNode, int offset) {
        // The int offset selects this overload rather than the boolean one; the list need not be
        // sorted, since the values are sorted here.
        double currentSorter = sorterGetter.apply(currentNode);
        //获取自己已存在的排序值与当前排序值
        List<Double> sorters = list.stream()
                .map(sorterGetter)
                .sorted()
                .collect(Collectors.toList());
        return nextSorterOfMove(sorters, currentSorter, offset);
    }

    /**
     * 移动过程中按照指定位置进入后所有可能的排序器，通常作为移动过程中的扩展方法，提供被操作模型进入和处理
     *
     * 若index越界，则返回最前或最尾
     * @param list
     * @param targetIndex 目标位置，从0开始
     * @param <T>
     * @return
     */
    static <T> double nextSorterOfMoveUseIndex(List<T> list,
                                               Function<T, Double> sorterGetter,
                                               Optional<T> currentNodeOptional,
                                               int targetIndex) {
        //排除当前节点后的兄弟节点
        List<T> brotherNodes = list.stream()
                .filter((node) -> currentNodeOptional.map(currentNode -> currentNode != node).orElse(true))
                .collect(Collectors.toList());

        //超过底线预设界限，直接报错
        AssertUtil.assertNoBadReq(targetIndex >= 0, Status.BadReq.illParam, "目标索引[%s]不能小于0",
                targetIndex);

        // The current node is excluded by reference, not by equals. Siblings keep list order and
        // are not re-sorted, so the list should already be ordered by sort value for the midpoint
        // to fall between neighbours. Index 0 places the model before every sibling, and with no
        // siblings it gives 1.0.
        if(targetIndex == 0){
            //放在第一位的时候，直接返回第一位的极小点
            return findNextExtremeSorter(brotherNodes, sorterGetter, true);
        }else if(targetIndex >= brotherNodes.size()){
            //放置在最后或者以后位置，直接返回最后一位的极大点
            return findNextExtremeSorter(brotherNodes, sorterGetter, false);
        }else{
            //放置在中间的时候
            T prevNode = findOptionalFromListByIndex(brotherNodes, targetIndex-1)
                    .orElseThrow(() -> new ServerException(Status.Server.fatalBug, "目标索引[%s]超出范围", targetIndex));
            double prevSorter = sorterGetter.apply(prevNode);
            T nextNode = findOptionalFromListByIndex(brotherNodes, targetIndex)
                    .orElseThrow(() -> new ServerException(Status.Server.fatalBug, "目标索引[%s]超出范围", targetIndex));
            double nextSorter = sorterGetter.apply(nextNode);
            // Example: sibling values [1, 2, 3] and targetIndex 1 take 1 and 2 and return 1 + (2 -
            // 1) / 2 = 1.5. Both lookups stay in range because 0 < targetIndex < size here.
            return prevSorter + (nextSorter - prevSorter) / 2;
        }
    }

    /**
     * 移动过程中按照指定位置进入后所有可能的排序器，通常作为移动过程中的扩展方法，提供被操作模型进入和处理
     * @param list
     * @param currentNodeOptional 当前对象
     * @param targetIndex 被移动到的位置
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> double nextSorterOfMoveUseIndex(List<T> list, Optional<T> currentNodeOptional, int targetIndex) {
        return nextSorterOfMoveUseIndex(list, UseStatusOptional::showUseSorter, currentNodeOptional, targetIndex);
    }

    /**
     * 按指定位置计算排序值，不排除任何当前对象
     * @param list
     * @param targetIndex 被移动到的位置
     * @param <T>
     * @return
     */
    static <T extends UseStatusOptional> double nextSorterOfMoveUseIndex(List<T> list, int targetIndex) {
        // An empty Optional excludes nothing, so every element counts as a sibling.
        return nextSorterOfMoveUseIndex(list, UseStatusOptional::showUseSorter, Optional.empty(), targetIndex);
    }

    /**
     * 判断集合中的排序值是否健康（无重复、数值范围及相邻差值合理），若不健康，重新根据当前的集合更新排序值
     * @param coll
     * @param keyGetter
     * @param sorterSetter
     * @param <K>
     * @param <T>
     * @return
     */
    static <K, T extends UseStatusOptional> boolean sureSorterHealthy(Collection<T> coll,
                                                                      Function<T,K> keyGetter,
                                                                      BiConsumer<K,Double> sorterSetter) {
        // The skip function always answers false, so every element takes part.
        return sureSorterHealthy(coll, UseStatusOptional::showUseSorter, keyGetter, sorterSetter, (bean) -> false);
    }

    /**
     * 判断集合中的排序值是否健康（无重复、数值范围及相邻差值合理），若不健康，重新根据当前的集合更新排序值
     * @param coll
     * @param sorterGetter
     * @param keyGetter
     * @param sorterSetter
     * @param <K>
     * @param <T>
     * @return
     */
    static <K, T> boolean sureSorterHealthy(Collection<T> coll,
                                          Function<T, Double> sorterGetter,
                                          Function<T,K> keyGetter,
                                          BiConsumer<K,Double> sorterSetter) {
        return sureSorterHealthy(coll, sorterGetter, keyGetter, sorterSetter, (bean) -> false);
    }
    /**
     * 判断集合中的排序值是否健康（无重复、数值范围及相邻差值合理），若不健康，重新根据当前的集合更新排序值
     * @param coll
     * @param sorterGetter
     * @param keyGetter
     * @param sorterSetter
     * @param skipFunction
     * @param <K>
     * @param <T>
     * @return
     */
    static <K, T> boolean sureSorterHealthy(Collection<T> coll,
                                             Function<T, Double> sorterGetter,
                                             Function<T,K> keyGetter,
                                             BiConsumer<K,Double> sorterSetter,
                                             Function<T,Boolean> skipFunction) {
        //健康标准
        int healthyLimit = 100000;
        // Null sort values read as 0 for the range and gap checks, which makes them fail the
        // minimum check.
        ToDoubleFunction<T> sorterDoubleGetter = (o) -> Optional.ofNullable(sorterGetter.apply(o)).orElse(0d);
        //所有数据集根据预设排除得到最终数据集
        coll = coll.stream().filter((bean) -> !skipFunction.apply(bean)).collect(Collectors.toList());
        //是否需要重新排序
        boolean requireReflash = coll.stream().map(sorterGetter)
                .filter(Objects::nonNull)
                .distinct()
                .count() != coll.size();
        // With healthyLimit at 100000, the earlier count check triggers a refresh on any duplicate
        // or null value. The minimum must be at least 0.00001 and the maximum at most 100000. Only
        // non-skipped elements are checked, and an empty collection passes every rule through the
        // 1.0 defaults.
        requireReflash |= coll.stream().mapToDouble(sorterDoubleGetter).min().orElse(1.0) < (1.0 / healthyLimit);
        requireReflash |= coll.stream().mapToDouble(sorterDoubleGetter).max().orElse(1.0) > healthyLimit;
        // No two neighbouring sorted values may be closer than 0.00001. diffIncreaseEachOther
        // sorts the values itself, so the copy's order does not matter; fewer than two elements
        // give no gaps and fall back to the 1.0 default.
        requireReflash |= diffIncreaseEachOther(new ArrayList<>(coll), sorterDoubleGetter)
                .stream()
                .mapToDouble(Double::valueOf)
                .min()
                .orElse(1.0) < 1.0 / healthyLimit;

        if(requireReflash){
            // Renumbering covers only the non-skipped elements. For example, values [1.0, 1.0,
            // 3.0] fail the duplicate check and become 1.0, 2.0 and 3.0, the two equal values
            // keeping their encounter order. The return value tells the caller whether new values
            // were handed to sorterSetter.
            refreshSorter(coll, (o) -> sorterDoubleGetter.applyAsDouble(o), keyGetter, sorterSetter);
        }
        return requireReflash;
    }

    /**
     * 重拍元素
     * @param coll
     * @param sorterGetter
     * @param keyGetter
     * @param sorterSetter
     * @param <K>
     * @param <T>
     */
    @Deprecated
    static <K, T> void reflashSorter(Collection<T> coll,
                                          Function<T, Double> sorterGetter,
                                          Function<T,K> keyGetter,
                                          BiConsumer<K,Double> sorterSetter) {
        // Forwards unchanged to refreshSorter.
        refreshSorter(coll, sorterGetter, keyGetter, sorterSetter);
    }
    /**
     * 通过原先的值，重新排序
     * @param coll
     * @param sorterGetter
     * @param keyGetter
     * @param sorterSetter
     * @param <K>
     * @param <T>
     */
    static <K, T> void refreshSorter(Collection<T> coll,
                                          Function<T, Double> sorterGetter,
                                          Function<T,K> keyGetter,
                                          BiConsumer<K,Double> sorterSetter) {
        //规整
        List<?> counter = new ArrayList<>();
        // Values 1.0, 2.0, 3.0 and so on are assigned in ascending order of the old values; the
        // list grows by one per element because a local int could not be changed inside the
        // lambda. Each new value reaches the caller only through sorterSetter with the element's
        // key. sorterGetter must not return null, since Comparator.comparing compares the values
        // directly.
        coll.stream()
                .sorted(Comparator.comparing(sorterGetter))
                .forEach(bean -> {
                    counter.add(null);
                    int index = counter.size();
                    sorterSetter.accept(keyGetter.apply(bean), (double) index);
                });
    }
    /**
     * 获取排序后相邻元素两两之间的差值集合
     * @param origin 原始数据
     * @return
     */
    static <T> List<Double> diffIncreaseEachOther(List<T> origin, ToDoubleFunction<T> sorterGetter) {
        // Maps to primitive doubles and sorts them before boxing, so the overload below receives
        // an ascending list.
        return diffIncreaseEachOther(origin.stream().mapToDouble(sorterGetter).sorted().mapToObj(d -> d).collect(Collectors.toList()));
    }

    /**
     * 获取排序后相邻元素两两之间的差值集合
     * @param origin 原始数据
     * @return
     */
    static List<Double> diffIncreaseEachOther(List<Double> origin) {
        //规整
        origin = origin.stream().sorted().collect(Collectors.toList());
        List<Double> diffs = new ArrayList<>();
        //相邻两两相减，记录差值
        origin.stream().reduce((pre, more) -> {
            // The reduce is used only for its side effect: each step records the gap to the
            // previous value and passes the current value on. So [1, 4, 6] yields [3, 2], and an
            // empty or single-value list yields no gaps.
            diffs.add(more - pre);
            return more;
        });
        return diffs;
    }
}
