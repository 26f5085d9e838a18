/*
 * Backs the surplus cache queue with one Redis list per key through Spring Data Redis
 * ListOperations. A subclass supplies the ListOperations and the mapping from key to Redis key.
 * Records are popped from the right end and pushed on the left, so the list behaves as a first-in,
 * first-out queue. popSatisfiedItems alone pushes on the right, to put taken records back where
 * they were.
 */
package com.braletor.framework.util.surplus.reduce;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.springframework.data.redis.core.ListOperations;

public abstract class SurplusReduceCacheQueueRedisTemplateImpl<K> implements SurplusReduceCacheQueue<K> {

    protected abstract ListOperations<String, ReduceQueueItem> currentListOperation();

    protected abstract String createRedisKey(K key);

    private ListOperations<String, ReduceQueueItem> safeListOperation() {
        ListOperations<String, ReduceQueueItem> operation = currentListOperation();
        // Fails fast with a clear message when the subclass returns null, instead of a
        // NullPointerException at the Redis call.
        AssertUtil.assertNotFatalBug(operation != null, "currentListOperation 方法返回了空指针");
        return operation;
    }

    @Override
    public Optional<ReduceQueueItem> popItem(K key) {
        String redisKey = createRedisKey(key);
        ReduceQueueItem item = safeListOperation().rightPop(redisKey);
        // rightPop returns null on an empty or missing list. A popped record that fails
        // ifCompleteRecord is already gone from Redis yet is reported as empty, which callers read
        // as an exhausted queue.
        return Optional.ofNullable(item).filter(ReduceQueueItem::ifCompleteRecord);
    }


    @Override
    public Optional<List<ReduceQueueItem>> popSatisfiedItems(K key, int size, Predicate<ReduceQueueItem> satisfiedCondition) {
        List<ReduceQueueItem> items = new ArrayList<>();
        // Stops at the first empty pop, so fewer than size records may be held.
        while (items.size() < size) {
            Optional<ReduceQueueItem> itemOptional = popItem(key);
            if (!itemOptional.isPresent()) {
                break;
            }
            itemOptional.ifPresent(item -> {
                items.add(item);
            });
        }
        //note
        // 1.不满足条件返回 empty。
        // 2.不满足条件时取出的记录全部按原顺序放回 redis
        items.stream().allMatch(satisfiedCondition);
        if (items.size() == size && items.stream().allMatch(satisfiedCondition)) {
            return Optional.of(items);
        } else {
            List<ReduceQueueItem> cancelItems = new ArrayList<>(items);
            // Reversing before rightPushAll restores the original order. Example: list [a, b, c],
            // with c at the right, pops c then b; the reversed [b, c] pushed on the right gives
            // [a, b, c] again.
            Collections.reverse(cancelItems);
            if (!cancelItems.isEmpty()) {
                safeListOperation().rightPushAll(createRedisKey(key), cancelItems);
            }
            return Optional.empty();
        }
    }

    @Override
    public void pushItem(K key, ReduceQueueItem item) {
        pushItem(safeListOperation(), key, item);
    }

    public void pushItem(ListOperations listOperations, K key, ReduceQueueItem item) {
        String redisKey = createRedisKey(key);
        // leftPush adds at the end opposite to rightPop, so a pushed record is popped after every
        // record already queued.
        listOperations.leftPush(redisKey, item);

    }

    @Override
    public int queueSize(K key) {
        String redisKey = createRedisKey(key);
        // Redis reports the length as a long, and the checks guard the narrowing cast below.
        long longSize = safeListOperation().size(redisKey);
        AssertUtil.assertNotFatalBug(longSize <= Integer.MAX_VALUE, "发现redisKey:[%s]的集合值:[%s]大于 最大的int", key, longSize);
        AssertUtil.assertNotFatalBug(longSize >= Integer.MIN_VALUE, "发现redisKey:[%s]的集合值:[%s]小于 最小的int", key, longSize);
        return (int) longSize;
    }

    @Override
    public void batchPushItem(K key, List<ReduceQueueItem> itemArray) {
        // Uses the single leftPushAll call rather than one push per record.
        redisBatchPushItem(key, itemArray);
    }

    public void simpleBatchPushItem(K key, List<ReduceQueueItem> itemArray) {
        // Sends one leftPush per record, giving the same final order as leftPushAll but as
        // separate Redis calls.
        itemArray.forEach(item -> pushItem(key, item));
    }

    public void redisBatchPushItem(K key, List<ReduceQueueItem> itemArray) {
        String redisKey = createRedisKey(key);
        // An empty list is skipped without calling Redis. leftPushAll inserts in list order at the
        // left, so [x, y, z] pushed onto [a, b, c] gives [z, y, x, a, b, c], and pops yield c, b,
        // a, then x, y, z.
        if (!itemArray.isEmpty()) {
            safeListOperation().leftPushAll(redisKey, itemArray);
        }
    }
}
