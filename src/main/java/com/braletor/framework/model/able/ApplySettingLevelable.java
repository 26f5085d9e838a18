/*
 * Resolves which of several configuration entries applies when the same setting exists at more
 * than one level. Each implementation reports its level type and whether it may override its
 * parent, and the level type's useSorter value orders entries ascending, so lower values win.
 * findFirstByPriority walks that order and takes the first entry that either may override or sits
 * at the requested level. The retainPriorityByKey overloads pool lists, group them by a
 * caller-supplied key and keep one winner per key, folding three or four lists pairwise from left
 * to right.
 */
package com.braletor.framework.model.able;

import com.braletor.framework.model.type.ApplySettingLevelType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 表单项适用等级。
 *  用于等级属性的优先级抉择（通常优先级数值递增，优先级逐渐减弱）.<br/>
 * 所有被试等级中的优先级中：<b>具有最优先序位据具有覆盖父级能力，则优先使用最优先及其兄弟对象，例如，全局等级具有覆盖父级能力，
 * 则优先全局等级中的优先级最高的对象中的相关属性值 </b> <br/>
 * <p>若优先序位设置中的对象不具有覆盖父级能力，则必须存在与设置的优先级相同的配置才能被选中，如：全局等级不具有覆盖父级能力，
 * 按全局优先级最高为global_system，则存在当前再勾选任务，则任务等级中的global_platform将被忽略，最终取系统级设置</p>
 */
public interface ApplySettingLevelable {

    /**
     * 本实现类的等级归属
     * @return
     */
    ApplySettingLevelType showApplySettingLevel();

    /**
     * 当前是否与给定的等级类型相同
     * @param applySettingLevel 给定等级类型
     * @return 若当前与给定的等级类型相同，返回true；反之为false
     */
    default boolean matchLevel(ApplySettingLevelable applySettingLevel) {
        // Delegates to the type-based overload, so both forms compare only the reported level
        // types, never the objects themselves.
        return matchLevel(applySettingLevel.showApplySettingLevel());
    }

    /**
     * 当前等级是否与给定的等级类型相同
     * @param applySettingLevel 给定等级类型
     * @return 若当前与给定的等级类型相同，返回true；反之为false
     */
    default boolean matchLevel(ApplySettingLevelType applySettingLevel) {
        // Uses equals on the level type; a null return from showApplySettingLevel on this object
        // would fail here, while a null argument simply yields false.
        return this.showApplySettingLevel().equals(applySettingLevel);
    }

    /**
     * 是否具有覆盖父级的能力
     * @return
     */
    boolean ifCoverParent();

    /**
     * 与<code>ifCoverParent</code>相反
     * @return
     */
    default boolean ifNotCoverParent() {
        return !ifCoverParent();
    }

    /**
     * 适用等级应用于表单项时的优先级控制器
     * @return
     */
    default int levelUseSorter() {
        // The priority comes from the level type, so all entries of one level share it and ties
        // between them are left to the order in which they are supplied.
        return showApplySettingLevel().useSorter();
    }

    /**
     * 用于创建获取适用等级的排序器，生成的比较器对数据进行适用等级升序排序，最终使用前面的数据，
     *  数据存放的时候 务必配置正确的适用范围
     * @return
     * @param <L>
     */
    static <L extends ApplySettingLevelable> Comparator<L> sorter() {
        // Ascending order: the entry whose level has the smallest useSorter comes first and is
        // treated as the most preferred.
        return Comparator.comparing(ApplySettingLevelable::levelUseSorter);
    }

    /**
     * 取数据集中作用范围优先级最高的第一个元素
     * @param all
     * @param applySettingLevel
     * @return
     * @param <L>
     */
    static <L extends ApplySettingLevelable> Optional<L> findFirstByPriority(List<L> all, ApplySettingLevelType applySettingLevel) {
        // Sorting is stable, so among entries of equal level priority the one met first in the
        // list wins. Example: a global entry with priority 1 that cannot override and a task entry
        // with priority 2, queried at task level: the global entry fails the filter and the task
        // entry is returned; if the global entry could override, it would be returned instead. An
        // empty list, or one where nothing overrides and nothing matches, gives an empty Optional.
        return all.stream()
                .sorted(sorter())
                //优先取最高优化，当第一优先级为全局级别且允许覆盖被覆盖方时 则选第一优先级的数据且不再考虑任何其他级别数据，当第一优先级不允许覆盖被覆盖方的时候，则选则第二优先级的数据，并且与第二优先级的数据所在同级别中优先级最高的作为最终有效数据
                .filter(bean -> bean.ifCoverParent() || bean.matchLevel(applySettingLevel))
                .findFirst();
    }

    /**
     * 将数据按照指定属性值分组，分组后取每一组数据中第一优先级最高的数据，最终将分组取的数据返回
     * @param keyGetter 获取分组的属性的方式
     * @param first 第一优先级数据，这里的第一只存在大于第二，不代表优先级别
     * @param second 第二优先级的数据
     * @return 数据第一优先级的最优数据
     * @param <K> 分组属性的类型
     * @param <L>
     */
    static <K extends Object,L extends ApplySettingLevelable> List<L> retainPriorityByKey(Function<L,K> keyGetter,
                                                                                          List<L> first,
                                                                                          List<L> second,
                                                                                          ApplySettingLevelType applySettingLevel){
        // first is added before second, so with stable sorting a tie in level priority inside a
        // key group favours the entry from first.
        ArrayList<L> all = new ArrayList<>();
        all.addAll(first);
        all.addAll(second);
        // groupingBy builds a HashMap, so the result has one element per key whose group yields a
        // winner, in no defined key order; groups where nothing qualifies drop out, and a null key
        // from keyGetter makes groupingBy throw.
        return all.stream()
                .collect(Collectors.groupingBy(keyGetter))
                .values()
                .stream()
                .map(array -> ApplySettingLevelable.<L>findFirstByPriority(array, applySettingLevel))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    /**
     * 依次合并四组数据，按分组属性保留优先级最高的数据
     * @param keyGetter
     * @param first
     * @param second
     * @param three
     * @param four
     * @param <K>
     * @param <L>
     * @return
     */
    static <K extends Object,L extends ApplySettingLevelable> List<L> retainPriorityByKey(Function<L,K> keyGetter,
                                                                                          List<L> first,
                                                                                          List<L> second,
                                                                                          List<L> three,
                                                                                          List<L> four,
                                                                                          ApplySettingLevelType applySettingLevel){
        // Reduces first and second to one winner per key, then hands that result together with
        // three and four to the three-list overload, which repeats the pairwise merge.
        List<L> fisrtAndSecond = ApplySettingLevelable.retainPriorityByKey(keyGetter, first, second, applySettingLevel);
        return ApplySettingLevelable.retainPriorityByKey(keyGetter, fisrtAndSecond, three, four, applySettingLevel);
    }

    /**
     * 依次合并三组数据，按分组属性保留优先级最高的数据
     * @param keyGetter
     * @param first
     * @param second
     * @param three
     * @param <K>
     * @param <L>
     * @return
     */
    static <K extends Object,L extends ApplySettingLevelable> List<L> retainPriorityByKey(Function<L,K> keyGetter,
                                                                                          List<L> first,
                                                                                          List<L> second,
                                                                                          List<L> three,
                                                                                          ApplySettingLevelType applySettingLevel){
        List<L> fisrtAndSecond = ApplySettingLevelable.retainPriorityByKey(keyGetter, first, second, applySettingLevel);
        // Winners already chosen from first and second are placed ahead of three in the pooled
        // list, so they win level-priority ties against entries from three.
        return ApplySettingLevelable.retainPriorityByKey(keyGetter, fisrtAndSecond, three, applySettingLevel);
    }

}
