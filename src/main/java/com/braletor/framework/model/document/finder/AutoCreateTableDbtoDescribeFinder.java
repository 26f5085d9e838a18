/*
 * Describes a record class annotated for the actable auto-create-table tool. It merges the
 * framework's own DbtoClassFlag and DbtoFieldFlag titles with the table name from mybatis-plus
 * TableName and the column details from actable Column. An unbound instance reports whether both
 * annotation classes are on the classpath. A finder bound through createFinderInstance(Class) then
 * answers findDbtoClassDescribe and findDbtoFieldDescribe for its dbtoClass, and tags every result
 * with the giteeAutoCreateTable style.
 */
package com.braletor.framework.model.document.finder;

import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.braletor.framework.model.document.bean.DbtoClassDescribeBean;
import com.braletor.framework.model.document.bean.DbtoFieldDescribeBean;
import com.braletor.framework.util.annotation.AnnotationUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AutoCreateTableDbtoDescribeFinder extends AbstractDbtoDescribeFinder {

    public static final String DESCRIBE_STYLE = "giteeAutoCreateTable";

    public static final String DESCRIBE_STYLE_TITLE = "gitee上自动创建表的工具类";

    public static final String[] DESCRIBE_STYLE_DESCRIBES = new String[]{"gitee上自动创建表的工具类缺少说明",
            "TODO1", "TODO2"};

    @Override
    public List<String> showCausesIfLackDependency() {
        // Each check yields a cause only when its class cannot be found, so the list is empty when
        // both libraries are present and holds one or two messages otherwise.
        return Stream.of(
                createCauseOfRequireClassDependency("com.baomidou.mybatisplus.annotation.TableName",
                        name -> String.format("项目中缺少类:[%s],需要找一下mybatis-plus", name)),
                createCauseOfRequireClassDependency("com.gitee.sunchenbin.mybatis.actable.annotation.Column",
                        name -> String.format("项目中缺少类:[%s],需要找一下mybatis-actable", name))
        ).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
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
        // The framework flag title is filled first and the table name second; for a class without
        // TableName, setDatabaseTableName is simply not called, and nothing fails.
        DbtoClassDescribeBean describe = new DbtoClassDescribeBean();
        // 先尝试获取注解标记的展示信息
        findAnnotationDbtoClass(dbtoClass).ifPresent(describe::fillFromTitleDescribes);
        // 接着添加数据库信息
        AnnotationUtil.findClassAnnotation(dbtoClass, TableName.class)
                .map(TableName::value).ifPresent(describe::setDatabaseTableName);
        // 设置样式信息
        describe.setStyle(DESCRIBE_STYLE);
        return describe;
    }

    @Override
    public DbtoFieldDescribeBean findDbtoFieldDescribe(Field field) {
        DbtoFieldDescribeBean describe = new DbtoFieldDescribeBean();
        findAnnotationDbtoField(field).ifPresent(describe::fillFromTitleDescribes);
        // The Column annotation is looked up once and reused for the comment, nullability and
        // name; when it is absent, none of the three setters run. isNull feeds
        // setDatabaseFieldNotRequire directly, so isNull=true marks the field as not required.
        Optional<Column> markerOptional = AnnotationUtil.findFieldAnnotation(field, Column.class);
        markerOptional.map(Column::comment).ifPresent(describe::setDatabaseFieldComment);
        markerOptional.map(Column::isNull).ifPresent(describe::setDatabaseFieldNotRequire);
        markerOptional.map(Column::name).ifPresent(describe::setDatabaseFieldName);
        describe.setStyle(DESCRIBE_STYLE);
        return describe;
    }

    @Override
    public AutoCreateTableDbtoDescribeFinder createFinderInstance() {
        return new AutoCreateTableDbtoDescribeFinder();
    }

}
