/*
 * Applies counter increments to a fast prepare cache at once and merges them into a persistence
 * layer later, on an async thread. A key's surplus is the sum of three parts: the unmerged delta
 * in the prepare cache, an amount parked in a swap store while a merge runs, and the persisted
 * value. executeFlow rejects a negative increment that would take that sum below zero, then adds
 * it to the prepare cache and schedules a merge task. A task that cannot take the key's
 * WorkDelayLock ends at once, leaving its increment to the holder, which re-runs after each
 * non-empty merge.
 */
package com.braletor.framework.util.cache.prepare.merge;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.util.cache.prepare.merge.data.PersistenceIncrementExecutor;
import com.braletor.framework.util.cache.prepare.merge.data.PrepareAtomCacheExecutor;
import com.braletor.framework.util.cache.prepare.merge.data.WorkDelayLock;
import com.braletor.framework.util.function.LazyAssignBean;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.thread.AbstractAsyncThreadExecutor;
import com.braletor.framework.util.thread.RunnableThrowableHandler;
import com.braletor.framework.util.thread.ThreadQuietSleep;

import java.io.Serializable;
import java.util.Optional;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IncrementPrepareCacheAsyncMergeFlow {
    private static Logger logger = LogManager.getLogger(IncrementPrepareCacheAsyncMergeFlow.class);
    private String flowName;
    private AbstractAsyncThreadExecutor asyncExecutor;
    private PrepareAtomCacheExecutor prepareAtomExecutor;
    private WorkDelayLock lock;

    public IncrementPrepareCacheAsyncMergeFlow(String flowName
            , AbstractAsyncThreadExecutor asyncExecutor
            , PrepareAtomCacheExecutor prepareCacheExecute
            , WorkDelayLock lock) {
        this.flowName = flowName;
        this.asyncExecutor = asyncExecutor;
        this.prepareAtomExecutor = prepareCacheExecute;
        this.lock = lock;
    }

    public <E extends CustomException> void executeFlow(String key
            , int increment
            , PersistenceIncrementExecutor persistenceIncrement
            , Function<String, E> exceptionSupplier
    ) throws E {
        //第一步，进行预扣数量判定
        // 数量问题是会影响Persistence提供的真实层的
        // 所以第一时间要对数量判定进行处理
        prepareSurplusCheck(key, increment, persistenceIncrement, exceptionSupplier);
        //第二步，进行预数量调整
        executeWriteIncrement(key, increment, persistenceIncrement);
    }

    public <E extends CustomException> void prepareSurplusCheck(
            String key
            , int increment
            , PersistenceIncrementExecutor persistenceIncrement
            , Function<String, E> exceptionSupplier) throws E {
        // Only decreases are checked, since zero or positive increments cannot take the sum below
        // zero.
        if (increment < 0) {
            long currentCachedSurplus = prepareAtomExecutor.querySurplus(key);
            long currentSwapStoreCachedSurplus = prepareAtomExecutor.querySwapStoreSurplus(key);
            long currentPersistenceSurplus = persistenceIncrement.querySurplus(key);
            // Example: prepare cache -3, swap 0, persisted 10 and increment -5 give 2, which
            // passes; increment -8 gives -1, which throws.
            long surplusIfExecute = currentCachedSurplus
                    + currentSwapStoreCachedSurplus
                    + currentPersistenceSurplus
                    + increment;
            logger.debug(String.format("flow:" + flowName + " 通过prepareCheck方法 得到 surplusIfExecute " +
                    "= currentCachedSurplus(%s) + currentSwapStoreCachedSurplus(%s)" +
                    " + currentPersistenceSurplus(%s) + increment(%s) = %s",
                    currentCachedSurplus,
                    currentSwapStoreCachedSurplus,
                    currentPersistenceSurplus,
                    increment,
                    surplusIfExecute
            ));
            if (surplusIfExecute < 0) {
                throw exceptionSupplier.apply(String.format("flow:%s 当前key:[%s],的现有量为:[%s]不可以应用增量:[%s]", flowName, key
                        , currentCachedSurplus + currentSwapStoreCachedSurplus + currentPersistenceSurplus, increment
                ));
            }
        } else {
            logger.debug(String.format("flow:%s 预先剩余量检查,key:[%s],increment:[%s],increment>=0 不做剩余量检查了",
                    flowName, key, increment));
        }
    }

    public void executeWriteIncrement(String key
            , int increment
            , PersistenceIncrementExecutor persistenceIncrement) {
        // The holder lets the task reschedule itself: the lambda cannot name its own wrapped form,
        // so the wrapped runnable is stored after it is built and read back on re-run.
        LazyAssignBean<Runnable> runnableBean = LazyAssignBean.create();
        // The increment is applied before any task runs, so later surplus checks count it at once;
        // the returned value only appears in log text.
        long mainAfterIncrement = prepareAtomExecutor.writeIncrement(key, increment);
        Runnable runnable = () -> {
            String workName = Thread.currentThread().getName();//用当前线程名作为工作标记
            Event5WBuilder event = Event5WBuilder
                    .event(2, "executeWriteIncrement")
                    .who("flow:%s 线程:[%s]", flowName, workName)
                    .what("从预缓存中同步key:[%s]的增量:[%s]到数据库,mainAfterSurplus:[%s]", key, increment, mainAfterIncrement)
            ;
            // An empty Optional means this thread now holds the lock; otherwise it carries the
            // current holder's name.
            Optional<String> lockedOptional = lock.triesLock(key, workName);
            if (lockedOptional.isPresent()) {
                logger.debug(event.why("当前已有别线程:[%s]标记同步工作", lockedOptional.get())
                        .result("什么都不用做直接结束")
                );
                return;
            } else {
                logger.info(event.why("当前没有别的线程标记同步工作，可以工作")
                        .how("尝试从预缓存中同步"));
                // Increments written to the prepare cache during this pause are included in the
                // cut taken below.
                ThreadQuietSleep.sleepMillisOrRun(1000, event.result("线程延迟1000毫秒被唤醒,继续工作").create());
                int historySwapStoreSurplus = prepareAtomExecutor.cutSwapStoreSurplus(key);//清空可能存在的交换区数量
                logger.debug(event.result("原来的交换区数量为:[%s],现已清零", historySwapStoreSurplus));
                //将当前积攒的数量截取出来存入交换区
                int currentCachedSurplus = prepareAtomExecutor.cutSurplus(key);
                // The cut amount is parked in the swap store before the persistence write, so
                // surplus checks made in between still count it: a cut of 5 leaves the cache at 0
                // and the swap at 5, keeping the sum unchanged. requireCorrectIncrement serves
                // only the zero test and logging.
                int requireCorrectIncrement = -currentCachedSurplus;
                //直接将总数量加入swap进行缓冲
                prepareAtomExecutor.writeSwapStoreIncrement(key, currentCachedSurplus);
                //尝试进行数据库处理
                if (requireCorrectIncrement == 0) {
                    logger.debug(event.why("从redis中截取出需要修正的数字为0").result("什么都不用做"));
                } else {
                    logger.info(event.why("从redis中截取出剩余量:[%s],计算出需要修正的数字为:[%s]",
                                    currentCachedSurplus, requireCorrectIncrement
                    )
                            .result("继续尝试操作预缓存和持久层")
                    );
                    // The whole cut goes out as one increment. If persistence reports an error
                    // through the callback, the amount is added back to the prepare cache so a
                    // later merge retries it.
                    persistenceIncrement.writeIncrement(key, currentCachedSurplus
                            , error -> {
                                //如果这里出错了，就把截取的数量写回预缓存中
                                logger.debug(event.why("尝试操作预缓存和持久层失败了").result("现在去尝试反向写入预缓存中"), error);
                                logger.info(event.why("尝试操作预缓存和持久层失败了,error:[%s]", error.getMessage()).result("现在去尝试反向写入预缓存中"));
                                prepareAtomExecutor.writeIncrement(key, currentCachedSurplus);
                            });
                    //这里要记得清空
                    prepareAtomExecutor.cutSwapStoreSurplus(key);
                    // The swap is cleared and the lock released before rescheduling, so the re-run
                    // can take the lock and merge what arrived meanwhile; the chain stops after a
                    // run that cuts zero.
                    lock.releaseLock(key);
                    //修正完毕再处理一次
                    asyncExecutor.execute(runnableBean.showBean());
                    return;
                }
                //最后也要去尝试清空交换区数量
                prepareAtomExecutor.cutSwapStoreSurplus(key);
                lock.releaseLock(key);
            }
        };
        runnable = RunnableThrowableHandler.assignLogError(runnable
                , "flow:%s executeWriteIncrement错误,key:[%s],increment:[%s]"
                , new Serializable[]{flowName, key, increment}
        );
        // initBean must run before execute, so a task that reschedules itself finds the wrapped
        // runnable.
        runnableBean.initBean(runnable);
        asyncExecutor.execute(runnable);
    }


}
