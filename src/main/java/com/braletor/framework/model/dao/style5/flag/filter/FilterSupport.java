/*
 * Reads Filter and Filters annotations from an entity class into a FilterScheme and applies
 * request values to a QueryWrapper through it. findFieldFiltersFlags collects annotated fields and
 * the class, findFilterScheme turns each Filter into EqualsField and InTableFieldConfig entries
 * grouped by scheme name, and the fillOrParamsByScheme overloads nest AND groups per scheme name
 * and per value list, with OR groups per value and per configured field inside.
 */
package com.braletor.framework.model.dao.style5.flag.filter;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.model.dao.style5.EntityDbtoFlag;
import com.braletor.framework.model.dao.style5.extend.AdviceQueryWrapper;
import com.braletor.framework.model.dao.style5.page.PageScatterCondition;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 过滤器辅助工具
 */
public class FilterSupport {

    /**
     * 查询过滤器方案
     */
    public static FilterScheme findFilterScheme(Class<?> entityClass) {
        List<FieldFlagFilters> fieldFiltersFlags = findFieldFiltersFlags(entityClass);
        FilterScheme scheme = new FilterScheme();
        fieldFiltersFlags.forEach(fieldFiltersFlag -> {
            Field field = fieldFiltersFlag.getField();
            fieldFiltersFlag.getFilters().forEach(filter -> {
                // The scheme attribute becomes the group name that fillOrParamsByScheme later
                // looks up, so filters sharing a scheme merge into one group.
                String name = filter.scheme();
                List<String> fieldNames = Stream.of(filter.fields()).collect(Collectors.toList());
                // With no fields listed, a filter on a field targets that field's own Java name,
                // while a class-level filter has nothing to fall back on and throws.
                if (fieldNames.isEmpty()) {
                    if (field == null) {
                        throw new ServerException("filter不在属性上的时候必须有filed配置 注解:%s", filter);
                    } else {
                        fieldNames.add(field.getName());
                    }
                }
                List<Equals> equalsList = Stream.of(filter.equals()).collect(Collectors.toList());
                List<InTableField> inTableFields = Stream.of(filter.inTableField()).collect(Collectors.toList());
                scheme.fillOneNameField(name, fieldNames, Optional.ofNullable(field),
                        equalsList, inTableFields);
            });
        });
        return scheme;
    }

    /**
     * 根据方案填充值
     *
     * @param condition    需要填充的condition
     * @param filterScheme 过滤器期望
     * @param name         参入参数key
     * @param paramValues  传入参数值
     */
    public static <E> void fillOrParamsByScheme(QueryWrapper<E> condition, FilterScheme filterScheme,
                                                String name, List<String> paramValues) {

        // An unknown name throws rather than being ignored.
        FilterName oneFilter = filterScheme.findFilterByName(name)
                .orElseThrow(() -> new ServerException("不支持的过滤器:%s", name));

        //一行就是一个一个or 一个可以填多行值.逻辑上可以同时有多个key 作用到同一行组成or,
        paramValues.forEach(paramValue -> {
            // Runs once per value, so an empty paramValues list adds nothing and skips this check;
            // every value then ORs one group per EqualsField and one per InTableFieldConfig into
            // condition.
            oneFilter.assertHaveAnyFilter();
            //所有字段作用or
            oneFilter.getEqualsFields().forEach(equalsFilter -> {
                //子filter
                QueryWrapper<E> subCondition = AdviceQueryWrapper.createOrFromQueryWrapper(condition);
                equalsFilter.applyOneParamValue(subCondition, paramValue);
            });
            //子表关联查询
            oneFilter.getInTableFieldConfigs().forEach(inTableFieldConfig -> {
                //子filter
                QueryWrapper<E> subCondition = AdviceQueryWrapper.createOrFromQueryWrapper(condition);
                InTableField inTableField = inTableFieldConfig.getInTableField();
                Class<? extends EntityDbtoFlag<?>> dbtoClass = inTableField.dbtoClass();
                // The sub-select is built from the sub-table dao scheme, the value, the sub-table
                // column from mainFieldName and the sub-table class, and inSql renders this
                // entity's column IN (that sql).
                String sql = PageScatterCondition.createInSubSelectSql(inTableField.daoScheme(), paramValue,
                        inTableFieldConfig.getDatabaseMainFieldColumn(), dbtoClass);
                subCondition.inSql(inTableFieldConfig.getDatabaseFieldColumn(), sql);
            });
        });
    }


    /**
     * 通过paramValues 去填充 queryWrapper
     *
     * @param condition         条件
     * @param inputParamsMapper 第一层是filterName 第二层是文本的值 第三层是或者的值
     */
    public static <E> void fillOrParamsByScheme(QueryWrapper<E> condition, Class<E> entityClass,
                                                Map<String, List<List<String>>> inputParamsMapper) {
        // Rebuilds the scheme by reflection on each call.
        FilterScheme filterScheme = findFilterScheme(entityClass);
        fillOrParamsByScheme(condition, filterScheme, inputParamsMapper);
    }

    /**
     * 通过paramValues 去填充 queryWrapper
     *
     * @param condition         条件
     * @param filterScheme      过滤器方案
     * @param inputParamsMapper 第一层是filterName 第二层是文本的值 第三层是或者的值
     */
    public static <E> void fillOrParamsByScheme(QueryWrapper<E> condition, FilterScheme filterScheme,
                                                Map<String, List<List<String>>> inputParamsMapper) {
        // Each name gets its own AND group and each inner list a nested AND group, with its values
        // ORed inside; for one eq filter on title, {simple: [[a, b], [c]]} yields (title = a OR
        // title = b) AND (title = c).
        inputParamsMapper.forEach((name, inputParams) -> {
            QueryWrapper<E> subCondition = AdviceQueryWrapper.createAndFromQueryWrapper(condition);
            inputParams.forEach(inputParam -> {
                QueryWrapper<E> subSubCondition = AdviceQueryWrapper.createAndFromQueryWrapper(subCondition);
                fillOrParamsByScheme(subSubCondition, filterScheme, name, inputParam);
            });
        });
    }


    public static List<FieldFlagFilters> findFieldFiltersFlags(Class<?> entityClass) {
        // getDeclaredFields covers only fields declared on this class, not inherited ones.
        Field[] fields = entityClass.getDeclaredFields();
        List<FieldFlagFilters> fieldFiltersList = new ArrayList<>();
        List<AnnotatedElement> annotatedElements = Stream.of(fields)
                .collect(Collectors.toList());
        // The class is appended after the fields, so class-level filters come last and get a
        // FieldFlagFilters with no field.
        annotatedElements.add(entityClass);
        annotatedElements.forEach(annotatedElement -> {
            Filter filterNullable = annotatedElement.getAnnotation(Filter.class);
            Filters filtersNullable = annotatedElement.getAnnotation(Filters.class);
            List<Filter> filters = new ArrayList<>();
            // An element may carry both annotations; Filters entries are added before the single
            // Filter, and elements with neither are dropped.
            if (filtersNullable != null) {
                filters.addAll(Arrays.asList(filtersNullable.value()));
            }
            if (filterNullable != null) {
                filters.add(filterNullable);
            }
            if (!filters.isEmpty()) {
                FieldFlagFilters fieldFilters = new FieldFlagFilters();
                fieldFilters.setFilters(filters);
                if (annotatedElement instanceof Field) {
                    fieldFilters.setField((Field) annotatedElement);
                }
                fieldFiltersList.add(fieldFilters);
            }
        });
        return fieldFiltersList;
    }
}
