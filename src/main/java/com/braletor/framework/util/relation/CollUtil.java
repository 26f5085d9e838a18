/*
 * In-place collection filters and a tree builder. removeOnRelation repeatedly deletes one element
 * that stands in the given relation to some member. removeAlike and distinctString pass over the
 * collection once, dropping items whose flag has already been seen enough times. tranCascadeTree
 * moves each node whose parent key is present into that parent's children, leaving only roots.
 * Each method changes the passed collection, which must support removal.
 */
package com.braletor.framework.util.relation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CollUtil {

    //=================================调和部分
    /**
     * 去掉替身 --- 全系关系移除
     */
    public static <T> void removeDeputy(Collection<T> coll, Relateder<? super T> relateder) {
        removeOnRelation(coll, relateder, Relateder.DEFAULT_DEPUTY_RELATION);
    }

    /**
     * 按照某种关系去除元素
     * 退出的条件，一圈都没遍历筛除的
     */
    public static <T> void removeOnRelation(Collection<T> coll, Relateder<? super T> relateder, int relation) {
        // Each pass compares every element with every member, itself included, and removes the
        // first element1 found in the relation. The loop ends on a pass with no match or when the
        // collection is empty, so up to n passes of n squared comparisons can run.
        boolean change = true;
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
                // Collection.remove drops the first element equal to toRemove, which may be a
                // different but equal instance.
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
        // Counts occurrences per flag. The first occurrence is always kept, and later ones survive
        // only while the count is below timeLimit. Example: flags a, a, a with timeLimit 2 keep
        // the first two a's and remove the third.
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
    /*
     * 转化级联树 --- 会少主类列表
     */
    public static <N extends Cascadable<N>, C extends Collection<N>> C tranCascadeTree(C cascadables) {
        // The map is built before any removal, so a node already moved under its parent still
        // resolves as the parent of its own children. With duplicate keys, the later node wins.
        Map<String, N> nodeKeyMaps = new HashMap<>();
        // 建立map
        for (N cascadable : cascadables) {
            nodeKeyMaps.put(cascadable.showNodeKey(), cascadable);
        }
        // 级联转化
        Iterator<N> cit = cascadables.iterator();
        while (cit.hasNext()) {// 自动绑定父节点
            N ca = cit.next();
            String superNodeKey = ca.showSuperNodeKey();
            N superNode = nodeKeyMaps.get(superNodeKey);
            // Example: A, then B with parent A, then C with parent B ends with B under A and C
            // under B, and only A left in the collection.
            if (superNode != null) {
                cit.remove();
                superNode.addSonNode(ca);
            }
        }
        return cascadables;
    }

    /**
     * 转化级联树 --- 会少主类列表
     */
    public static <N, C extends Collection<N>> C tranCascadeTree(C targetColl, Cascader<N> cascader) {
        Map<String, N> nodeKeyMaps = new HashMap<>();
        // 建立map
        for (N cascadable : targetColl) {
            nodeKeyMaps.put(cascader.showNodeKey(cascadable), cascadable);
        }
        // 级联转化
        Iterator<N> cit = targetColl.iterator();
        while (cit.hasNext()) {// 自动绑定父节点
            N ca = cit.next();
            String superNodeKey = cascader.showSuperNodeKey(ca);
            N superNode = nodeKeyMaps.get(superNodeKey);
            if (superNode != null) {
                cit.remove();
                cascader.addSubNodes(superNode, ca);
            }
        }
        return targetColl;
    }

}
