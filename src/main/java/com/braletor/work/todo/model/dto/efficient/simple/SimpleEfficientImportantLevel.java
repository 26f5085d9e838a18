/*
 * Importance levels lower, normal and height with weights 10, 100 and 1000, each ten times the one
 * before, plus a title and describe texts. fillBeanWeight writes a level's weight into a bean's
 * importance slot, and fillFieldToMap copies a level into a map for display.
 */
package com.braletor.work.todo.model.dto.efficient.simple;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardInstanceFieldsFill;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareSingleWord;
import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWord;
import com.braletor.framework.core.code.standard.style01.flag.VariableDeclareWord;
import com.braletor.framework.util.type.EnumTypeShower;
import com.braletor.work.todo.model.dto.efficient.EfficientImportantUrgentWeightBean;

import java.util.Map;

@CodeStandardVariableDeclareWord(words = {
        @VariableDeclareWord(word = "efficient", comment = "高效的"),
        @VariableDeclareWord(word = "simple", comment = "简单的"),
        @VariableDeclareWord(word = "important", comment = "重要的")
})
public enum SimpleEfficientImportantLevel implements EnumTypeShower<SimpleEfficientImportantLevel> {
    @CodeStandardVariableDeclareSingleWord(word = "lower", comment = "低级的/不重要的")
    lower("不重要", 10, "不重要", "在efficient 分析 TODO 不重要要描述一下"),
    @CodeStandardVariableDeclareSingleWord(word = "normal", comment = "正常的")
    normal("正常", 100, "正常", "在efficient 分析 TODO 正常要描述一下"),
    @CodeStandardVariableDeclareSingleWord(word = "height", comment = "重要的")
    height("重要", 1000, "重要", "在efficient 分析 TODO 重要要描述一下"),
    ;
    private final String title;
    private final Integer weight;
    // Filled from the constructor's varargs; every constant passes two texts after its weight, so
    // each array has length two.
    private final String[] describes;

    public String title() {
        return title;
    }

    public Integer weight() {
        return weight;
    }

    @CodeStandardInstanceFieldsFill
    public SimpleEfficientImportantLevel fillBeanWeight(EfficientImportantUrgentWeightBean<?> bean) {
        // Only the importance weight is set; the urgency weight is left to
        // SimpleEfficientUrgentLevel. The level is returned, not the bean.
        bean.setBeanImportantWeight(weight);
        return this;
    }

    SimpleEfficientImportantLevel(String title, Integer weight, String... describes) {
        this.title = title;
        this.weight = weight;
        this.describes = describes;
    }

    public void fillFieldToMap(Map<String, Object> map) {
        map.put("name", name());
        map.put("title", title);
        map.put("weight", weight);
        // Keys name, title, weight and describes replace any entries already under those keys in
        // the given map.
        map.put("describes", describes);
    }
}
