/*
 * Groups the field-match and sub-table configs under one filter name. Both lists start empty and
 * have no setters, so callers fill them by adding to the lists their getters return.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import com.braletor.framework.core.exception.ServerException;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤器名称 一个名称下的所有字段过滤
 */
public class FilterName {

    /**
     * 过滤器名称 即scheme
     */
    private String name;

    /**
     * 字段方式匹配
     */
    private List<EqualsField> equalsFields = new ArrayList<>();

    /**
     * 子表field
     */
    private List<InTableFieldConfig> inTableFieldConfigs = new ArrayList<>();

    public FilterName(String name) {
        this.name = name;
    }

    /**
     * The argument may be null, but the name stored by the constructor must not be.
     */
    public boolean matchName(String name) {
        return this.name.equals(name);
    }

    /**
     * Rejects a name that ended up with no config of either kind; meaningful only after all
     * configs have been added.
     */
    public void assertHaveAnyFilter() {
        if (equalsFields.isEmpty() && inTableFieldConfigs.isEmpty()) {
            throw new ServerException("过滤器:%s没有任何字段配置", name);
        }
    }

    public String getName() {
        return name;
    }

    public List<EqualsField> getEqualsFields() {
        return equalsFields;
    }

    public List<InTableFieldConfig> getInTableFieldConfigs() {
        return inTableFieldConfigs;
    }
}
