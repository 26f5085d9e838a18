package com.braletor.framework.util.increment;

import org.apache.commons.lang.math.RandomUtils;

/**
 * 自增策略
 * 用来支持IncrementGenerator
 * <p>
 * 将每次生成id的区间步数(step)作限制
 */
public interface IncrementStrategy {

    /**
     * 用于每次递增的i
     * 递增区间随机类
     *
     * @return 步数
     */
    default int stepIncrement() {
        // Returns a value in [offset, limit), e.g. offset 1 and limit 5 give 1 to 4; limit must
        // exceed offset or nextInt throws.
        return RandomUtils.nextInt(stepLimit() - stepOffset()) + stepOffset();
    }

    /**
     * 每次递增区间的最大值 (开区间)
     */
    int stepLimit();

    /**
     * 每次递增区间的最小值 (闭区间)
     */
    int stepOffset();
}
