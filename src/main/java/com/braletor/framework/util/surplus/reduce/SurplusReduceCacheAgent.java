/*
 * Hands out stock records for a key from a cache queue and refills the cache from a persistent
 * store when it runs dry. reduceSurplus pops records one at a time: records not marked lack are
 * collected, lack records still in their validity window show that the store is exhausted, and
 * expired records are dropped. When the cache empties with only good records in hand, those
 * records are pushed back. A batch of reduceCacheSize units is then reduced through
 * PersistenceReduceExecutor, records for the granted and missing units are pushed, and the method
 * recurses.
 */
package com.braletor.framework.util.surplus.reduce;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SurplusReduceCacheAgent<K> {
    private static final Logger logger = LogManager.getLogger(SurplusReduceCacheAgent.class);

    /**
     * 注入的剩余池，其中数据要么有效、要么实际已经不足了但记录仍在有效期内
     */
    private final SurplusReduceCacheQueue surplusReduceCacheQueue;
    /**
     * 每次向物料仓库申请数量
     */
    private final Integer reduceCacheSize;
    /**
     * 生成缓存记录时使用的有效期延迟
     */
    private final Long surplusStatusDelay;




    /**
     * Single-record form: asks for one record and returns it, or returns empty when the list form
     * returns empty.
     */
    public Optional<ReduceQueueItem> reduceSurplus(K key, PersistenceReduceExecutor<K> persistenceIncrementExecutor) {
        return reduceSurplus(key, 1, persistenceIncrementExecutor).orElse(new ArrayList<>()).stream().findFirst();
    }
    /**
     *
     * @param persistenceIncrementExecutor 备胎，在 {@link SurplusReduceCacheQueue} 发现无法提供 size 个时，将采用该备胎状方案
     * @return 请求一定数量的记录，它们都是 ifNotLack 的
     */
    public Optional<List<ReduceQueueItem>> reduceSurplus(K key, int size, PersistenceReduceExecutor<K> persistenceIncrementExecutor) {
        // size must be positive; with zero, the loop would exit at once and an empty list would
        // come back as success.
        AssertUtil.assertNotFatalBug(size > 0, "扣除库存数:[%s]必须是正数", size);
        Event5WBuilder event = Event5WBuilder.event(2, "cacheAgentReduceSurplus")
                .who("key:[%s]", key)
                .what("尝试执行扣除尘:[%s]个剩余量", size);
        logger.debug(event);
        List<ReduceQueueItem> foundItems = new ArrayList<>();
        boolean cacheLackItem = false;
        int popStepIndex = 1;
        // Each pop removes the record from the queue; records not handed to the caller are pushed
        // back only if they are not lack records.
        while (!cacheLackItem && foundItems.size() < size) {
            Optional<ReduceQueueItem> cacheItemOptional = surplusReduceCacheQueue.popItem(key);
            logger.debug(event.where("第?次/总?次:[%s/%s]", popStepIndex, size).when("从cacheQueue中拿到了结果是:%s", cacheItemOptional));
            if (cacheItemOptional.isPresent()) {
                ReduceQueueItem cacheItem = cacheItemOptional.get();
                if (cacheItem.ifNotLack()) {
                    foundItems.add(cacheItem);
                } else if (cacheItem.ifLackAndEffective()) {
                    foundItems.add(cacheItem);
                } else {
                    // Expired records are dropped for good: they are neither returned nor pushed
                    // back.
                    logger.debug(event.result("当前找到记录是过期了的直接忽略，继续循环，foundItems:%s", foundItems));
                }
            } else {
                cacheLackItem = true;
            }
            popStepIndex++;
        }
        // The loop ends either because the queue ran dry with fewer than size records or because
        // size records were found, never both, so exactly one side is true.
        AssertUtil.assertNotFatalProgramConfig(cacheLackItem != (foundItems.size() == size), Status.Server.programConfigJava, "上面while中应该保证requireFromPersistence:[%s] != (foundItems.size():[%s]==size:[%s])", cacheLackItem, foundItems.size(), size);
        // Only these records are pushed back in the refill and failure branches, so any lack
        // records popped in this pass are discarded.
        List<ReduceQueueItem> realUsefulItems = foundItems.stream().filter(ReduceQueueItem::ifNotLack).collect(Collectors.toList());
        logger.debug(event.why("应该从缓存找到:[%s]个实际找到:[%s]个", size, foundItems.size()));
        // 缓存不够且取出的全部有效时退回有用的记录，从持久层补充后重试；全部有效则返回；否则退回有用的记录并返回 empty
        if (cacheLackItem && foundItems.stream().allMatch(ReduceQueueItem::ifNotLack)) {
            // Refill branch: the queue ran dry and no lack record was met, including the case
            // where nothing was found at all.
            logger.log(MiniLogLevel.getFrameWorkLog(), event.result("把有用的退回到缓存，重新去数据库中取,希望取:[%s]个能接受取:[%s]个", reduceCacheSize, 1));
            surplusReduceCacheQueue.batchPushItem(key, realUsefulItems);
            // 从持久层扣减库存，取到的数量拼装后推入缓存
            Optional<Integer> itemSizeOptional = persistenceIncrementExecutor.executeReduceAllowLack(key, reduceCacheSize, 1);
            // The store is asked for reduceCacheSize units and accepts as few as 1; an empty
            // result counts as 0 granted. reduceCacheSize must be positive, or the executor's
            // precondition check fails.
            int gotItemSize = itemSizeOptional.orElse(0);
            Date now = new Date();
            // Each batch holds reduceCacheSize records: gotItemSize usable ones and the rest
            // marked lack. Example: with reduceCacheSize 100 and 37 granted, 37 usable and 63 lack
            // records are pushed; with none granted, all 100 are lack records.
            List<ReduceQueueItem> allItemArray = ReduceQueueItem.createEffectiveAndLackItemArray(now, gotItemSize, reduceCacheSize - gotItemSize, new Date(), surplusStatusDelay);
            logger.debug(event.result("实际从持久层取到:[%s]个拼装部分缺乏的后推入缓存%s", gotItemSize, allItemArray));
            surplusReduceCacheQueue.batchPushItem(key, allItemArray);
            // The recursion ends once a pass finds size usable records or meets a lack record.
            // Example: size 2 on an empty queue finds nothing, refills, and the second pass pops
            // from the new batch.
            return reduceSurplus(key, size, persistenceIncrementExecutor);
        } else if (foundItems.stream().allMatch(ReduceQueueItem::ifNotLack)) {
            // Success branch: size usable records were found, and they stay removed from the queue
            // and go to the caller.
            return Optional.of(foundItems);
        } else {
            // Failure branch: a lack record was met, so the usable records go back and the caller
            // gets empty instead of a partial list.
            surplusReduceCacheQueue.batchPushItem(key, realUsefulItems);
            return Optional.empty();
        }

    }

    /**
     *
     * @param <K> redis 对 list 的 key 依赖需求
     */
    public static <K> SurplusReduceCacheAgent<K> createInstance(SurplusReduceCacheQueue<K> surplusReduceCacheQueue, Integer reduceCacheSize, Long surplusStatusDelay) {
        // Static factory; the constructor is private, so instances are created only here.
        return new SurplusReduceCacheAgent<>(surplusReduceCacheQueue, reduceCacheSize, surplusStatusDelay);
    }

    private SurplusReduceCacheAgent(SurplusReduceCacheQueue<K> surplusReduceCacheQueue, Integer reduceCacheSize, Long surplusStatusDelay) {
        // Only null checks are made; reduceCacheSize and surplusStatusDelay are not range-checked
        // here.
        AssertUtil.assertMethodRequire(surplusReduceCacheQueue, "surplusReduceCacheQueue");
        AssertUtil.assertMethodRequire(surplusStatusDelay, "surplusStatusDelay");
        AssertUtil.assertMethodRequire(reduceCacheSize, "reduceCacheSize");
        this.surplusReduceCacheQueue = surplusReduceCacheQueue;
        this.reduceCacheSize = reduceCacheSize;
        this.surplusStatusDelay = surplusStatusDelay;
    }

}
