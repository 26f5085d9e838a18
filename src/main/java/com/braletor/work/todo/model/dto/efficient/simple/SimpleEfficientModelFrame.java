/*
 * Pairs one importance level with one urgency level and writes both weights into an
 * EfficientImportantUrgentWeightBean. fillBeanBothNormal is the shortcut that gives a bean the
 * normal weight for both.
 */
package com.braletor.work.todo.model.dto.efficient.simple;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.work.todo.model.dto.efficient.EfficientImportantUrgentWeightBean;

public class SimpleEfficientModelFrame {
    /**
     * Both levels stay null after the no-arg constructor; they must be set before
     * fillBeanEfficientWeight, which dereferences both.
     */
    private SimpleEfficientImportantLevel importantLevel;
    private SimpleEfficientUrgentLevel urgentLevel;

    @CodeStandardInstanceFieldsFill
    public SimpleEfficientModelFrame fillBeanEfficientWeight(EfficientImportantUrgentWeightBean<?> bean) {
        // Each level writes only its own weight: importance through setBeanImportantWeight,
        // urgency through setBeanUrgentWeight.
        importantLevel.fillBeanWeight(bean);
        urgentLevel.fillBeanWeight(bean);
        return this;
    }

    public static void fillBeanBothNormal(EfficientImportantUrgentWeightBean<?> bean) {
        // A throwaway frame with both levels normal, so the bean gets importance 100 and urgency
        // 100.
        new SimpleEfficientModelFrame(SimpleEfficientImportantLevel.normal, SimpleEfficientUrgentLevel.normal).fillBeanEfficientWeight(bean);
    }

    public static SimpleEfficientModelFrame fromEfficientImportantUrgentWeightBean(EfficientImportantUrgentWeightBean<?> bean) {
        throw new ServerException("待开发");
    }

    public SimpleEfficientModelFrame() {
    }

    public SimpleEfficientModelFrame(SimpleEfficientImportantLevel importantLevel, SimpleEfficientUrgentLevel urgentLevel) {
        this.importantLevel = importantLevel;
        this.urgentLevel = urgentLevel;
    }

    public SimpleEfficientImportantLevel getImportantLevel() {
        return importantLevel;
    }

    public void setImportantLevel(SimpleEfficientImportantLevel importantLevel) {
        this.importantLevel = importantLevel;
    }

    public SimpleEfficientUrgentLevel getUrgentLevel() {
        return urgentLevel;
    }

    public void setUrgentLevel(SimpleEfficientUrgentLevel urgentLevel) {
        this.urgentLevel = urgentLevel;
    }
}
