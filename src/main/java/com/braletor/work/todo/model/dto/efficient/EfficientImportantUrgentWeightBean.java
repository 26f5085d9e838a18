/*
 * Lets a bean take and expose an importance weight and an urgency weight; the setters return B so
 * calls can be chained.
 */
package com.braletor.work.todo.model.dto.efficient;

import java.util.Optional;

public interface EfficientImportantUrgentWeightBean<B extends EfficientImportantUrgentWeightBean<B>> {
    Optional<Integer> showBeanImportantWeight();

    B setBeanImportantWeight(Integer importantWeight);

    Optional<Integer> showBeanUrgentWeight();

    B setBeanUrgentWeight(Integer urgentWeight);
}
