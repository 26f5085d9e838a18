/*
 * Describes a record class written with the framework's older annotations. Desc supplies titles,
 * while Insertable and Updatable on fields supply the title, whether the field is required, and
 * the rules for each operation. It needs no outside library, and a bound finder completes its
 * class bean from DbtoClassFlag. Every bean is tagged framework-history1.
 */
package com.braletor.framework.model.document.finder;

import com.braletor.framework.model.document.bean.DbtoClassDescribeBean;
import com.braletor.framework.model.document.bean.DbtoFieldDescribeBean;
import com.braletor.framework.model.role.write.Insertable;
import com.braletor.framework.model.role.write.Updatable;
import com.braletor.framework.util.annotation.AnnotationUtil;
import com.braletor.framework.util.bean.desc.Desc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class History1DbtoDescribeFinder extends AbstractDbtoDescribeFinder {

    public static final String DESCRIBE_STYLE = "framework-history1";

    public static final String DESCRIBE_STYLE_TITLE = "框架的历史版本1";

    public static final String[] DESCRIBE_STYLE_DESCRIBES = new String[]{"历史框架的基础解释器",
            "TODO1", "TODO2"};

    @Override
    public List<String> showCausesIfLackDependency() {
        // 暂无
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
        // Desc is applied before the DbtoClassFlag data, so when both exist the flag's fill runs
        // last and can cover the Desc title.
        AnnotationUtil.findClassAnnotation(dbtoClass, Desc.class).map(Desc::value).ifPresent(describe::setTitle);
        // 添加框架的描述
        findAnnotationDbtoClass(dbtoClass).ifPresent(describe::fillFromTitleDescribes);
        // 设置样式信息
        describe.setStyle(DESCRIBE_STYLE);
        return describe;
    }

    @Override
    public DbtoFieldDescribeBean findDbtoFieldDescribe(Field field) {
        // Annotation members are never null, so the emptiness predicate only has to rule out empty
        // strings.
        DbtoFieldDescribeBean describe = new DbtoFieldDescribeBean();
        // 非空判定
        Predicate<String> stringNotEmpty = string -> !string.isEmpty();
        // 找到更新|插入标识
        Optional<Updatable> updatableFlagOptional = AnnotationUtil.findFieldAnnotation(field, Updatable.class);
        // The four title sources are applied in a fixed order, so the last present one reaches
        // setTitle last: Desc wins over require, require over suffice, and suffice over value. For
        // example, an Insertable with value "name" and require "must" and no Desc passes name and
        // then must. Desc is not filtered, so even an empty Desc value is applied.
        Optional<Insertable> insertableFlagOptional = AnnotationUtil.findFieldAnnotation(field, Insertable.class);
        // 单一描述
        Optional<Desc> historyDescFlagOptional = AnnotationUtil.findFieldAnnotation(field, Desc.class);
        // 添加可展示的标题
        insertableFlagOptional.map(Insertable::value).filter(stringNotEmpty).ifPresent(describe::setTitle);
        // 添加是否充足的描述
        insertableFlagOptional.map(Insertable::suffice).filter(stringNotEmpty).ifPresent(describe::setTitle);
        // 添加require中的描述
        insertableFlagOptional.map(Insertable::require).filter(stringNotEmpty).ifPresent(describe::setTitle);
        // 添加普通的领域描述
        historyDescFlagOptional.map(Desc::value).ifPresent(describe::setTitle);
        // 判断插入标识是否存在require
        boolean notNull = insertableFlagOptional.map(Insertable::require).filter(stringNotEmpty).isPresent();
        // The field is marked required only when Insertable exists with a non-empty require; a
        // missing Insertable or an empty require gives false.
        describe.setDatabaseFieldRequire(notNull);
        // 添加插入标签的说明
        insertableFlagOptional.map(Insertable.Declare.instance()::showDescribes).orElseGet(ArrayList::new)
                .stream().map(desc -> "插入的规则:" + desc).forEach(describe::addDescribes);
        // 添加更新标签的说明
        updatableFlagOptional.map(Updatable.Declare.instance()::showDescribes).orElseGet(ArrayList::new)
                .stream().map(desc -> "更新的规则:" + desc).forEach(describe::addDescribes);

        // 设置样式信息
        describe.setStyle(DESCRIBE_STYLE);
        // Insert rules were added before update rules, each with its own prefix; a missing
        // annotation falls back to an empty list and adds nothing.
        return describe;
    }

    @Override
    public History1DbtoDescribeFinder createFinderInstance() {
        return new History1DbtoDescribeFinder();
    }

}
