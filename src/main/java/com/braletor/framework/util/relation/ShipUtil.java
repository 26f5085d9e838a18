/*
 * Collection utilities over relations, flags, trees and index order. The removal methods delete
 * elements from the passed collection in place. The tree methods link nodes to parents by
 * comparing key strings, either through Cascadable's own methods or through an external Cascader,
 * and other methods flatten or search the result. indexSort orders a list by a derived Comparable.
 * Tree methods cast nodes between T and Cascadable<T>, so T must be the Cascadable type itself.
 */
package com.braletor.framework.util.relation;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 关系列表
 */
public class ShipUtil {

    //=================================调和部分
    /**
     * 去掉替身 --- 全系关系移除
     */
    public static <T> void removeDeputy(Collection<T> coll, Relateder<? super T> relateder) {
        removeOnRelation(coll, relateder, Relateder.DEFAULT_DEPUTY_RELATION);
    }

    /**
     * 按照指定属性去除替身 --- 比如按照个人id去重
     */
    public static <T, K> void distinct(Collection<T> coll, Function<T, K> keyGetter) {
        // The key is turned into text with String.valueOf, so a null key becomes "null" and keys
        // with equal text collide, such as Integer 1 and String "1". The first element per key is
        // kept.
        removeAlike(coll, new Flagable<T>() {
            @Override
            public String showFlag(T t) {
                return String.valueOf(keyGetter.apply(t));
            }
        }, 1);
    }

    /**
     * 按照某种关系去除元素
     * 退出的条件，一圈都没遍历筛除的
     */
    public static <T> void removeOnRelation(Collection<T> coll, Relateder<? super T> relateder, int relation) {
        boolean change = true;
        // Repeats until a whole pairwise scan finds no element in the relation with any member,
        // itself included. Each pass removes only one element, the first found in iteration order.
        while (change && coll.size() > 0) {
            change = true;// 默认true 过滤到完全一致才停止
            Iterator<T> it1 = coll.iterator();// 前一个元素
            T toRemove = null;// 去除的元素
            boolean conFlag = true;
            while (it1.hasNext() && conFlag) {// 要判断继续标志
                T element1 = it1.next();
                Iterator<T> it2 = coll.iterator();// 每次都重置 --- 性能浪费多
                while (it2.hasNext() && conFlag) {// 要判断继续标志
                    T element2 = it2.next();
                    if (relateder.showRelation(element1, element2) == relation) {
                        toRemove = element1;
                        conFlag = false;// 结束判断
                        break;
                    }
                }
            }
            change = toRemove != null;
            if (change) {
                coll.remove(toRemove);//有出现
            }
        }
    }

    /**
     * 去重
     */
    public static void distinctString(Collection<String> coll) {

        Flagable<String> flagable = new Flagable<String>() {

            @Override
            public String showFlag(String t) {
                return t;
            }

        };
        removeAlike(coll, flagable, 1);
    }

    //======================================流水部分

    /**
     * 前面有类似，就去除掉
     */
    public static <T> void removeAlike(Collection<T> coll, Flagable<? super T> flagable, int timeLimit) {
        // Only the first timeLimit items per flag survive, in iteration order. Even with timeLimit
        // 0 or below, the first occurrence is kept, because it is counted without a check.
        Map<String, Integer> timeMap = new HashMap<>();
        Iterator<T> it = coll.iterator();// 前一个元素
        while (it.hasNext()) {// 要判断继续标志
            T t = it.next();
            String flag = flagable.showFlag(t);
            Integer haveTime = timeMap.get(flag);
            if (haveTime == null) {// 库里都没有
                timeMap.put(flag, 1);
            } else {
                if (haveTime < timeLimit) {// 出现次数没达到上线
                    timeMap.put(flag, haveTime + 1);
                } else {// 达到出现上限
                    it.remove();
                }
            }
        }
    }

    //====================级联============================
    /**
     * 转化级联树 --- 会少主类列表
     */
    public static <T> void tranCascadeTree(Collection<? extends Cascadable<T>> cascadables) {
        // 避免少量的并行影响
        List<Cascadable<T>> superTemps = new ArrayList<>(cascadables);
        // 级联转化
        for (Cascadable<T> superTemp : superTemps) {// 一个个查找
            // Parents come from the snapshot, so nodes already removed from the collection still
            // collect their own children, and removing through this iterator does not disturb the
            // outer loop. Example: A, B under A and C under B ends as [A]. A child goes to the
            // first snapshot node whose key matches, and null parent keys are skipped.
            Iterator<? extends Cascadable<T>> it = cascadables.iterator();
            while (it.hasNext()) {// 自动绑定父节点
                Cascadable<T> cascadable = it.next();
                if (cascadable.showSuperNodeKey() != null && cascadable.showSuperNodeKey().equals(superTemp.showNodeKey())) {
                    it.remove();
                    superTemp.addSonNode((T) cascadable);
                }
            }
        }
    }

    // 一般方法 --- 不分页
    public static <T> List<T> tranTreeToList(Cascadable<T> cascadable) {
        // Covers one level only: the direct sons in their order, then the node itself last.
        // Grandchildren stay inside the sons.
        List<T> result = new ArrayList<>(cascadable.showSonNodes());
        // 放入自己
        result.add((T) cascadable);
        return result;
    }

    //树转化列表
    public static <T> void tranTreeToList(List<? extends Cascadable<T>> cascadables) {
        // 转化级联树
        for (int i = 0; i < cascadables.size(); i++) {
            // The size is read again on each iteration, so appended sons are visited in turn and
            // the tree flattens breadth-first. Each son list is emptied, and appended sons must be
            // Cascadable. Example: [A], where A has B and B has C, becomes [A, B, C].
            Cascadable<T> cascadable = cascadables.get(i);
            Iterator<T> sonNodeIt = cascadable.showSonNodes().iterator();
            while (sonNodeIt.hasNext()) {
                T sonNode = sonNodeIt.next();
                ((List) cascadables).add(sonNode);
                sonNodeIt.remove();// 移出来
            }
        }
    }

    /**
     * 转化级联树 ---
     */
    public static <T> void tranCascadeTree(Collection<T> targColl, Cascader<T> cascader) {
        // 避免少量的并行影响
        List<T> superTemps = new ArrayList<>(targColl);
        // 级联转化
        for (T superTemp : superTemps) {// 一个个查找
            // Uses the same snapshot scan as the Cascadable form, with keys and linking supplied
            // by the Cascader.
            Iterator<T> it = targColl.iterator();
            while (it.hasNext()) {// 自动绑定父节点
                T cascadable = it.next();
                if (cascader.showSuperNodeKey(cascadable) != null
                        && cascader.showSuperNodeKey(cascadable).equals(cascader.showNodeKey(superTemp))) {
                    it.remove();
                    cascader.addSubNodes(superTemp, cascadable);
                }
            }
        }
    }

    //====================查找
    /**
     * 查找下所有的【节点key】
     *
     * @param cascadables 级联分类
     */
    public static <T> T findByNodeKey(Collection<? extends Cascadable<T>> cascadables, String nodeKey) {
        // Depth-first: each top node and its subtree are searched before the next one, and the
        // first match wins. Null comes back when nothing matches, including for an empty
        // collection.
        AssertUtil.assertAllNotNull(Status.BadReq.def, "级联[%s]和nodeKey[%s]都不能为空", cascadables, nodeKey);
        T found = null;
        Iterator<? extends Cascadable<T>> it = cascadables.iterator();
        while (it.hasNext()) {
            Cascadable<T> cascadable = it.next();
            found = findByNodeKey(cascadable, nodeKey);
            if (found != null) {
                break;
            }
        }
        return found;
    }

    /**
     * 查找下所有的【节点key】
     *
     * @param cascadable 级联分类
     */
    public static <T> T findByNodeKey(Cascadable<T> cascadable, String nodeKey) {
        AssertUtil.assertAllNotNull(Status.BadReq.def, "级联[%s]和nodeKey[%s]都不能为空", cascadable, nodeKey);
        if (nodeKey.equals(cascadable.showNodeKey())) {
            return (T) cascadable;
        }
        return findByNodeKey((Collection<? extends Cascadable<T>>) cascadable.showSonNodes(), nodeKey);
    }


    //====================排序
    /**
     * Indexer排序
     */
    public static <T, I extends Comparable<I>, F> void indexSort(List<T> list, Function<T, F> field, Map<F, I> mapper) {
        // Every field value needs an entry in mapper, otherwise the comparator receives a null
        // index. Example: mapper {high=1, low=2} sorts items low, high into high, low.
        indexSort(list, (T t) -> mapper.get(field.apply(t)));
    }

    /**
     * Indexer排序
     */
    public static <T, I extends Comparable<I>> void indexSort(List<T> list, Function<T, I> index) {
        Comparator<? super T> comp = new Comparator<T>() {

            @Override
            public int compare(T o1, T o2) {
                return index.apply(o1).compareTo(index.apply(o2));
            }
        };
        // List.sort is stable, so elements with equal indexes keep their relative order.
        list.sort(comp);
    }

    /**
     * Indexer排序
     */
    public static <T extends Indexable<I>, I extends Comparable<I>> void indexSort(List<T> list) {
        indexSort(list, T::index);
    }

}
