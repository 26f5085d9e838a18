/*
 * Defines three importance levels, each with a display title, a numeric weight and description
 * lines. fillBeanWeight writes the weight into a bean's important slot only, leaving the urgent
 * weight to the urgency enum. fillFieldToMap exposes the constant as map entries.
 */
package com.braletor.work.todo.model.dto.swot.simple;

import com.braletor.framework.util.type.EnumTypeShower;
import com.braletor.work.todo.model.dto.swot.SwotImportantUrgentWeightBean;

import java.util.Map;

/**
 * 重要级别 简单 分析对象
 */
public enum SimpleSwotImportantLevel implements EnumTypeShower<SimpleSwotImportantLevel> {
    /**
     * Weights rise tenfold per level (10, 100, 1000), so sorting by weight gives the same order as
     * declaration order.
     */
    lower("不重要", 10, "不重要", "在swot 分析 TODO 不重要要描述一下"),
    normal("正常", 100, "正常", "在swot 分析 TODO 正常要描述一下"),
    higher("重要", 1000, "重要", "在swot 分析 TODO 重要要描述一下"),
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
     * 填充 重要权重值
     *
     * @param bean 要填充的 bean
     */
    public void fillBeanWeight(SwotImportantUrgentWeightBean<?> bean) {
        // Passes the Integer weight straight to the setter and ignores its return value, since the
        // caller already holds the bean.
        bean.setBeanImportantWeight(weight);
    }

    /**
     * 构造器
     *
     * @param title     标题
     * @param weight    权重
     * @param describes 描述
     */
    SimpleSwotImportantLevel(String title, Integer weight, String... describes) {
        this.title = title;
        this.weight = weight;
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
        // Puts the describes array itself under "describes", not a joined string.
        map.put("describes", this.describes);
    }
}
