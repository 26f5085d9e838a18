/*
 * Collects the filter groups of one entity, keyed by the Filter scheme name, each group holding
 * the field-level and sub-table conditions that FilterSupport applies for a value.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 过滤器方案
 */
public class FilterScheme {

    /**
     * Must stay mutable, since fillOneNameField appends newly created groups to it.
     */
    private List<FilterName> filterNames = new ArrayList<>();

    public Optional<FilterName> findFilterByName(String name) {
        return filterNames.stream().filter(v -> v.matchName(name)).findFirst();
    }

    public List<FilterName> getFilterNames() {
        return filterNames;
    }

    public void setFilterNames(List<FilterName> filterNames) {
        this.filterNames = filterNames;
    }

    /**
     * Returns the first group whose matchName accepts name; it performs the same search as
     * findFilterByName.
     */
    public Optional<FilterName> findFilterName(String name) {
        return filterNames.stream().filter(v -> v.matchName(name)).findFirst();
    }

    /**
     * Finds or appends the group for name, then pairs every field name with every Equals and every
     * InTableField; two field names, one Equals and one InTableField add two EqualsField and two
     * InTableFieldConfig entries. Calls for the same name add to one group, and position is left
     * unset when the filter sits on the class.
     */
    public void fillOneNameField(String name, List<String> fieldNames, Optional<Field> fieldOptional,
                                 List<Equals> equalsList, List<InTableField> inTableFields) {
        FilterName filterName = findFilterName(name)
                .orElseGet(() -> {
                    FilterName instance = new FilterName(name);
                    filterNames.add(instance);
                    return instance;
                });


        fieldNames.forEach(fieldName -> {
            //字段方式匹配
            equalsList.forEach(equals -> {
                EqualsField equalsField = new EqualsField();
                fieldOptional.ifPresent(equalsField::setPosition);
                equalsField.setEquals(equals);
                equalsField.setFieldName(fieldName);
                filterName.getEqualsFields().add(equalsField);
            });
            //子表field
            inTableFields.forEach(inTableField -> {
                InTableFieldConfig inTableFieldConfig = new InTableFieldConfig();
                fieldOptional.ifPresent(inTableFieldConfig::setPosition);
                inTableFieldConfig.setInTableField(inTableField);
                inTableFieldConfig.setFieldName(fieldName);
                inTableFieldConfig.setMainFieldName(inTableField.mainFieldName());
                filterName.getInTableFieldConfigs().add(inTableFieldConfig);
            });
        });
    }
}
