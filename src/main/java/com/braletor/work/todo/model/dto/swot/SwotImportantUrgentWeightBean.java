package com.braletor.work.todo.model.dto.swot;

import java.util.Optional;

/**
 * swot  重要 紧急 权重 类对象标记接口
 */
public interface SwotImportantUrgentWeightBean<B extends SwotImportantUrgentWeightBean<B>> {
    /**
     * 获取 重要权重
     *
     * @return 权重
     */
    Optional<Integer> showBeanImportantWeight();

    /**
     * 链式设置重要权重
     *
     * @param importantWeight 重要权重
     * @return 返回自己
     */
    B setBeanImportantWeight(Integer importantWeight);

    /**
     * 获取 紧急权重
     *
     * @return 紧急权重值
     */
    Optional<Integer> showBeanUrgentWeight();

    /**
     * 链式设置紧急权重
     *
     * @param urgentWeight 紧急权重
     * @return 返回自己
     */
    B setBeanUrgentWeight(Integer urgentWeight);


}
