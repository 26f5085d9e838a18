/*
 * Describes a record class annotated for mybatis-plus, combining the framework's DbtoClassFlag and
 * DbtoFieldFlag titles with the table name from TableName and the column name from TableField. Its
 * dependency check looks for both mybatis-plus annotation classes. A finder bound through
 * createFinderInstance(Class) builds the class and field beans for its dbtoClass and stamps them
 * with the baomidouMarker style.
 */
package com.braletor.framework.model.document.finder;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.braletor.framework.model.document.bean.DbtoClassDescribeBean;
import com.braletor.framework.model.document.bean.DbtoFieldDescribeBean;
import com.braletor.framework.util.annotation.AnnotationUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BaomidouDbtoDescribeFinder extends AbstractDbtoDescribeFinder {

    public static final String DESCRIBE_STYLE = "baomidouMarker";

    public static final String DESCRIBE_STYLE_TITLE = "包米豆的mybatis-plus框架";

    public static final String[] DESCRIBE_STYLE_DESCRIBES = new String[]{"包米豆的mybatis-plus框架",
            "TODO1", "TODO2"};

    @Override
    public List<String> showCausesIfLackDependency() {
        // Both checked classes come from mybatis-plus, so a missing library yields two causes with
        // the same hint, while an empty list marks the finder as usable.
        return Stream.of(
                createCauseOfRequireClassDependency("com.baomidou.mybatisplus.annotation.TableName",
                        name -> String.format("项目中缺少类:[%s],需要找一下mybatis-plus", name)),
                createCauseOfRequireClassDependency("com.baomidou.mybatisplus.annotation.TableField",
                        name -> String.format("项目中缺少类:[%s],需要找一下mybatis-plus", name))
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
        // Only the table name comes from mybatis-plus here; the display text comes solely from
        // DbtoClassFlag when that flag is present.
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
        // Only the value of TableField is read, and it becomes the database field name; fields
        // without TableField get no name, and other TableField settings are not used.
        AnnotationUtil.findFieldAnnotation(field, TableField.class)
                .map(TableField::value).ifPresent(describe::setDatabaseFieldName);
        // 设置样式信息
        describe.setStyle(DESCRIBE_STYLE);
        return describe;
    }


    @Override
    public BaomidouDbtoDescribeFinder createFinderInstance() {
        return new BaomidouDbtoDescribeFinder();
    }

}
