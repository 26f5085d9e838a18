/*
 * Mirrors the importance enum for urgency: three levels, each with a title, a weight and
 * description lines. fillBeanWeight writes only the bean's urgent weight, so a bean can take its
 * two weights from the two enums independently.
 */
package com.braletor.work.todo.model.dto.swot.simple;

import com.braletor.framework.util.type.EnumTypeShower;
import com.braletor.work.todo.model.dto.swot.SwotImportantUrgentWeightBean;

import java.util.Map;

/**
 * @Description 简单 swot 分析 中的  紧急级别
 */
public enum SimpleSwotUrgentLevel implements EnumTypeShower<SimpleSwotUrgentLevel> {
    /**
     * Uses the same 10, 100, 1000 scale as importance, so equal levels give equal weights;
     * higher/higher yields 1000 and 1000.
     */
    lower("不紧急", 10, "不紧急", "在swot 分析 TODO 不紧急要描述一下"),
    normal("正常", 100, "正常", "在swot 分析 TODO 正常要描述一下"),
    higher("紧急", 1000, "紧急", "在swot 分析 TODO 紧急要描述一下"),
    ;

    private String title;
    private Integer weight;
    private String[] describes;


    public String title() {
        return title;
    }

    public Integer weight() {
        return weight;
    }

    /**
     * Calls only the urgent setter, so any important weight already on the bean stays as it was.
     */
    public void fillBeanWeight(SwotImportantUrgentWeightBean<?> bean) {
        bean.setBeanUrgentWeight(weight);
    }

    /**
     * 构造器
     *
     * @param title     标题
     * @param weight    权重
     * @param describes 描述
     */
    SimpleSwotUrgentLevel(String title, Integer weight, String... describes) {
        this.title = title;
        this.weight = weight;
        // The varargs array is kept by reference and later placed into maps by fillFieldToMap.
        this.describes = describes;
    }

    /**
     * 填充名称 标题 权重 描述
     *
     * @param map 要填充的 map
     */
    @Override
    public void fillFieldToMap(Map<String, Object> map) {
        map.put("name", this.name());
        map.put("title", this.title);
        map.put("weight", this.weight);
        map.put("describes", this.describes);
    }
}
