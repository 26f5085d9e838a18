/*
 * Pairs one importance level with one urgency level and copies both weights into any
 * SwotImportantUrgentWeightBean. fillBeanBothNormal is a shortcut that builds a normal/normal
 * frame and applies it in one call. Each level does its own write, so the frame only routes the
 * bean to both enums.
 */
package com.braletor.work.todo.model.dto.swot.simple;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.work.todo.model.dto.swot.SwotImportantUrgentWeightBean;

/**
 * 简单 swot分析 模型的 框架
 */
public class SimpleSwotModelFrame {
    /**
     * 重要级别
     */
    private SimpleSwotImportantLevel importantLevel;
    /**
     * 紧急级别
     */
    private SimpleSwotUrgentLevel urgentLevel;

    /**
     * Importance is written first, then urgency; the two calls use different setters, so their
     * order does not change the result. For example, normal/higher gives important 100 and urgent
     * 1000.
     */
    public void fillBeanSwotWeight(SwotImportantUrgentWeightBean<?> bean) {
        importantLevel.fillBeanWeight(bean);
        urgentLevel.fillBeanWeight(bean);
    }

    /**
     * 战术 重要紧急 都是 正常 并填充 属性
     *
     * @param bean 要填充的 属性对象
     */
    public static void fillBeanBothNormal(SwotImportantUrgentWeightBean<?> bean) {
        // Builds a new frame on each call, so the bean always ends with important weight 100 and
        // urgent weight 100.
        new SimpleSwotModelFrame(SimpleSwotImportantLevel.normal, SimpleSwotUrgentLevel.normal).fillBeanSwotWeight(bean);
    }

    /**
     * 由 swot 对象还原框架
     * 尚未实现 直接抛出异常
     *
     * @return SimpleSwotModelFrame
     */
    public static SimpleSwotModelFrame fromSwotImportantUrgentWeightBean(SwotImportantUrgentWeightBean<?> bean) {
        throw new ServerException("待开发");
    }

    /**
     * Leaves both levels null; set them through the setters before filling a bean, or
     * fillBeanSwotWeight throws NullPointerException.
     */
    public SimpleSwotModelFrame() {
    }

    public SimpleSwotModelFrame(SimpleSwotImportantLevel importantLevel, SimpleSwotUrgentLevel urgentLevel) {
        this.importantLevel = importantLevel;
        this.urgentLevel = urgentLevel;
    }

    public SimpleSwotImportantLevel getImportantLevel() {
        return importantLevel;
    }

    public void setImportantLevel(SimpleSwotImportantLevel importantLevel) {
        this.importantLevel = importantLevel;
    }

    public SimpleSwotUrgentLevel getUrgentLevel() {
        return urgentLevel;
    }

    public void setUrgentLevel(SimpleSwotUrgentLevel urgentLevel) {
        this.urgentLevel = urgentLevel;
    }
}
