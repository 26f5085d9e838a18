/*
 * Wraps one atomic reduce operation, supplied as the implementation of executeReduce, with a
 * default retry routine. executeReduceAllowLack first tries the full amount. On failure it halves
 * the gap to minAcceptable and calls itself again, so the caller gets the largest tried amount the
 * store accepted. Each attempt is logged at debug level, and each retry at the key-business log
 * level.
 */
package com.braletor.framework.util.surplus.reduce;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.log.Event5WBuilder;
import com.braletor.framework.util.log.MiniLogLevel;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@FunctionalInterface
public interface PersistenceReduceExecutor<K> {
    /**
     * Interface fields are implicitly public static final, so this one logger is shared by every
     * implementation.
     */
    Logger logger = LogManager.getLogger(PersistenceReduceExecutor.class);
    /**
     *
     * @param key
     * @param increment
     * @return 该方法将在指定的键值的集合中减少库存，若返回结果为 false，说明要减少的物料不足。
     * 该方法需要保证原子性：要么成功执行减少物料的操作，要么操作失败
     */
    boolean executeReduce(K key, int increment);

    /**
     * 尝试以原子方式减少 targetRealityIncrement 个库存，失败时把减少量二分（向 minAcceptable 靠拢）后重试，
     * 直到成功或减少量已经不大于 minAcceptable 为止。
     * @param key 标记需要减少物料的键
     * @param targetRealityIncrement 需要减少的库存物料数量
     * @param minAcceptable 准备接受的最小数量
     * @return 实际减少成功的数量，若连 minAcceptable 个都减少失败则返回 empty
     */

    default Optional<Integer> executeReduceAllowLack(K key, int targetRealityIncrement, int minAcceptable) {
        // These three checks run again on each recursive call; together they keep 0 <
        // minAcceptable <= targetRealityIncrement.
        AssertUtil.assertNotFatalProgramConfig(targetRealityIncrement > 0, Status.Server.programConfigJava, "increment:[%s]必须大于 0", targetRealityIncrement);
        AssertUtil.assertNotFatalProgramConfig(minAcceptable > 0, Status.Server.programConfigJava, "minIncrement:[%s]必须大于 0", minAcceptable);
        AssertUtil.assertNotFatalProgramConfig(targetRealityIncrement >= minAcceptable, Status.Server.programConfigJava, "increment:[%s]不能小于 minIncrement:[%s]", targetRealityIncrement, minAcceptable);
        Event5WBuilder event = Event5WBuilder
                .event(1, "executeReduceAllowLack")
                .who("持久层key:[%s]", key)
                .what("执行减操作")
                .how("目标减少数 targetIncrement:[%s],最少可接受减少数 minIncrement:[%s]", targetRealityIncrement, minAcceptable);
        logger.debug(event);
        // The whole amount is tried first, and on success it is returned unchanged with no retry.
        boolean executeSuccess = executeReduce(key, targetRealityIncrement);
        logger.debug(event.when("执行结果:[%s]", executeSuccess));
        if (executeSuccess) {
            // 成功后向上端调用处返回实现的 目标递增值
            return Optional.of(targetRealityIncrement);
        } else if(targetRealityIncrement > minAcceptable) {
            // Because targetRealityIncrement > minAcceptable here, the integer midpoint is always
            // below the current amount and never below minAcceptable, so each retry asks for
            // strictly less. Example with 10 and 2: the attempts are 10, 6, 4, 3 and 2, and if 2
            // also fails, empty is returned after five calls.
            int nextTargetIncrement = (targetRealityIncrement + minAcceptable) / 2;
            // Given the branch condition this check cannot fail; it keeps the recursion from
            // repeating the same amount.
            AssertUtil.assertNotFatalProgramConfig(nextTargetIncrement != targetRealityIncrement, Status.Server.programConfigJava,
                    "二分后增量值:[%s]与当前增量值:[%s]还是一样,最小增量为:[%s]", nextTargetIncrement, targetRealityIncrement, minAcceptable);
            event.why("执行失败后发还没有到最少接受量即:targetIncrement:[%s] > minIncrement:[%s]", targetRealityIncrement, minAcceptable).result("修改目标增量再执行即 nextTargetIncrement:[%s] = (targetIncrement:[%s] + minIncrement:[%s] )/2", nextTargetIncrement, targetRealityIncrement, minAcceptable);
            logger.log(MiniLogLevel.getKeyBizLog(), event);
            return executeReduceAllowLack(key, nextTargetIncrement, minAcceptable);

        }
            // Reached only when the attempt at exactly minAcceptable failed, including a first
            // call where both values are equal.
            return Optional.empty();
    }

}
