/*
 * Describes a record class using nothing but the framework's own DbtoClassFlag and DbtoFieldFlag
 * annotations, so it needs no outside library and is always reported as usable. A bound finder
 * fills the title and describes from those flags when they are present, and otherwise returns
 * beans that carry only the framework-basic style.
 */
package com.braletor.framework.model.document.finder;

import com.braletor.framework.model.document.bean.DbtoClassDescribeBean;
import com.braletor.framework.model.document.bean.DbtoFieldDescribeBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BasicDbtoDescribeFinder extends AbstractDbtoDescribeFinder {

    public static final String DESCRIBE_STYLE = "framework-basic";

    public static final String DESCRIBE_STYLE_TITLE = "框架的基础解释器";

    public static final String[] DESCRIBE_STYLE_DESCRIBES = new String[]{"框架的基础解释器",
            "TODO1", "TODO2"};

    /**
     * A fresh empty list is returned on each call; asDbtoDescribeFinderBean turns that empty list
     * into useful=true.
     */
    @Override
    public List<String> showCausesIfLackDependency() {
        // 没有依赖
        return new ArrayList<>();
    }

    @Override
    public String showDescribeStyle() {
        return DESCRIBE_STYLE;
    }

    @Override
    public String showDescribeStyleTitle() {
        return DESCRIBE_STYLE_TITLE;
    }

    @Override
    public List<String> showDescribeStyleDescribes() {
        return Stream.of(DESCRIBE_STYLE_DESCRIBES).collect(Collectors.toList());
    }

    @Override
    public DbtoClassDescribeBean findDbtoClassDescribe() {
        DbtoClassDescribeBean describe = new DbtoClassDescribeBean();
        // 先尝试获取注解标记的展示信息
        findAnnotationDbtoClass(dbtoClass).ifPresent(describe::fillFromTitleDescribes);
        // 设置样式信息
        describe.setStyle(DESCRIBE_STYLE);
        return describe;
    }

    @Override
    public DbtoFieldDescribeBean findDbtoFieldDescribe(Field field) {
        DbtoFieldDescribeBean describe = new DbtoFieldDescribeBean();
        // No database name or requirement is set here, so a field without DbtoFieldFlag yields a
        // bean whose only set value is the style.
        findAnnotationDbtoField(field).ifPresent(describe::fillFromTitleDescribes);
        // 设置样式信息
        describe.setStyle(DESCRIBE_STYLE);
        return describe;
    }

    @Override
    public BasicDbtoDescribeFinder createFinderInstance() {
        return new BasicDbtoDescribeFinder();
    }

}
