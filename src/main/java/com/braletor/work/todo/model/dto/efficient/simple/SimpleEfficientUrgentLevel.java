/*
 * Urgency levels lower, normal and higher with weights 10, 100 and 1000 and display texts, shaped
 * like SimpleEfficientImportantLevel. fillBeanWeight writes a level's weight into a bean's urgency
 * slot and fillFieldToMap exposes the level as map entries.
 */
package com.braletor.work.todo.model.dto.efficient.simple;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
import com.braletor.framework.util.type.EnumTypeShower;
import com.braletor.work.todo.model.dto.efficient.EfficientImportantUrgentWeightBean;

import java.util.Map;

public enum SimpleEfficientUrgentLevel implements EnumTypeShower<SimpleEfficientUrgentLevel> {
    lower("不紧急", 10, "不紧急", "在efficient 分析 TODO 不紧急要描述一下"),
    normal("正常", 100, "正常", "在efficient 分析 TODO 正常要描述一下"),
    higher("紧急", 1000, "紧急", "在efficient 分析 TODO 紧急要描述一下"),
    ;
    private final String title;
    private final Integer weight;
    private final String[] describes;

    public String title() {
        return title;
    }

    public Integer weight() {
        return weight;
    }

    @CodeStandardInstanceFieldsFill
    public SimpleEfficientUrgentLevel fillBeanWeight(EfficientImportantUrgentWeightBean<?> bean) {
        // Only the urgency weight is set, leaving the importance weight to
        // SimpleEfficientImportantLevel; the level itself is returned.
        bean.setBeanUrgentWeight(weight);
        return this;
    }

    SimpleEfficientUrgentLevel(String title, Integer weight, String... describes) {
        this.title = title;
        this.weight = weight;
        this.describes = describes;
    }

    public void fillFieldToMap(Map<String, Object> map) {
        // name() yields the constant identifier such as "higher", while title holds the display
        // text.
        map.put("name", name());
        map.put("title", title);
        map.put("weight", weight);
        map.put("describes", describes);
    }
}
