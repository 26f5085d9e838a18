package com.braletor.framework.util.surplus.reduce;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 剩余量缓存队列
 * @param <K>
 */
public interface SurplusReduceCacheQueue<K> {

    /**
     * Empty when the queue for key has no item to give.
     */
    Optional<ReduceQueueItem> popItem(K key);
    /**
     * 如果有一条不满足就返回  Optional.empty() ，这里面肯定先抽取 size 个元素放进来一个个审判，审判不过就放回呗。
     */
    Optional<List<ReduceQueueItem>> popSatisfiedItems(K key, int size, Predicate<ReduceQueueItem> satisfiedCondition);
    void pushItem(K key, ReduceQueueItem item);
    /**
     * note 必须保证 itemArray 与 key 下的成员同 key
     * 本方法按照该数组getter的顺序进行 push 操作
     */
    void batchPushItem(K key, List<ReduceQueueItem> itemArray);

    /**
     * Collects the stream first, so it is consumed once and pushed in encounter order.
     */
    default void batchPushItem(K key, Stream<ReduceQueueItem> itemArrayStream) {
        batchPushItem(key, itemArrayStream.collect(Collectors.toList()));
    }
    int queueSize(K key);
}
