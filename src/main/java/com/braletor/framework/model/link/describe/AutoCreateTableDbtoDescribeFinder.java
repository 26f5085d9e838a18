/*
 * Builds table and field descriptions from annotations. The table name comes from the TableName
 * annotation on the bound class, while a field's name, comment and nullability come from its
 * Column annotation. Every description it returns is stamped with this finder's style constant,
 * whether or not an annotation was found, so callers can tell which finder produced it.
 */
package com.braletor.framework.model.link.describe;

import com.baomidou.mybatisplus.annotation.TableName;
import com.gitee.sunchenbin.mybatis.actable.annotation.Column;
import com.braletor.framework.model.link.bean.DbtoDescribeBean;
import com.braletor.framework.model.link.bean.DbtoFieldDescribeBean;
import com.braletor.framework.util.annotation.AnnotationUtil;

import java.lang.reflect.Field;
import java.util.Optional;

/**
 * 基于自动建表注解的数据库转换对象描述查询器
 */
public class AutoCreateTableDbtoDescribeFinder extends AbstractDbtoDescribeFinder {

    /**
     * 描述型式
     */
    public static final String DESCRIBE_STYLE = "giteeAutoCreateTable";

    /**
     * 展示描述风格
     */
    @Override
    public String showDescribeStyle() {
        return DESCRIBE_STYLE;
    }

    /**
     * 查找数据库转换对象描述
     * 并将其信息存放到描述中
     *
     * @return 描述中的表名是当前类的注解TableName的信息
     * <p>
     * 如果没有以上注解, 则不存在相应的信息
     */
    @Override
    public DbtoDescribeBean findDbtoDescribe() {
        final DbtoDescribeBean describeBean = new DbtoDescribeBean();
        // The lookup runs on dbtoClass, so the finder should first be bound through
        // createFinderInstance(Class); with no TableName present, the table name is left unset.
        AnnotationUtil.findClassAnnotation(dbtoClass, TableName.class)
                .map(TableName::value).ifPresent(describeBean::setDatabaseTableName);
        describeBean.setStyle(DESCRIBE_STYLE);
        return describeBean;
    }

    /**
     * 查找数据库转换对象字段描述
     * 并将其信息存放到字段描述中
     *
     * @return 描述中的注释、是否可空、字段名是当前字段的注解Column的信息
     * <p>
     * 如果没有以上注解, 则不存在相应的信息
     */
    @Override
    public DbtoFieldDescribeBean findDbtoFieldDescribe(Field field) {
        final DbtoFieldDescribeBean fieldDescribeBean = new DbtoFieldDescribeBean();
        // The Column lookup is done once, and the same Optional is reused for all three
        // attributes.
        final Optional<Column> markerOptional = AnnotationUtil.findFieldAnnotation(field, Column.class);

        markerOptional.map(Column::comment).ifPresent(fieldDescribeBean::setDatabaseFieldComment);
        // The Column isNull flag is stored as not-required, so isNull true becomes not-required
        // true.
        markerOptional.map(Column::isNull).ifPresent(fieldDescribeBean::setDatabaseFieldNotRequire);
        markerOptional.map(Column::name).ifPresent(fieldDescribeBean::setDatabaseFieldName);

        // The style is set even when no Column annotation exists, so the bean is never fully
        // empty.
        fieldDescribeBean.setStyle(DESCRIBE_STYLE);
        return fieldDescribeBean;
    }

    /**
     * 创建查询器实例
     */
    @Override
    public AutoCreateTableDbtoDescribeFinder createFinderInstance() {
        return new AutoCreateTableDbtoDescribeFinder();
    }
}
