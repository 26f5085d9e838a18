/*
 * Describes a bound class and its fields from MyBatis-Plus annotations. TableName on the class
 * gives the table name, and TableField on a field gives only the column name, with no comment or
 * nullability. Each result carries this finder's style constant, even when no annotation is
 * present.
 */
package com.braletor.framework.model.link.describe;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.braletor.framework.model.link.bean.DbtoDescribeBean;
import com.braletor.framework.model.link.bean.DbtoFieldDescribeBean;
import com.braletor.framework.util.annotation.AnnotationUtil;

import java.lang.reflect.Field;

/**
 * 基于mybatis-plus注解的数据库转换对象描述查询器
 */
public class BaomidouDbtoDescribeFinder extends AbstractDbtoDescribeFinder {

    /**
     * 描述型式
     */
    public static final String DESCRIBE_STYLE = "baomidouMarker";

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
        // This table-name lookup matches the auto-create-table finder; only the style stamped on
        // the result differs, which lets the two results be told apart.
        AnnotationUtil.findClassAnnotation(dbtoClass, TableName.class)
                .map(TableName::value).ifPresent(describeBean::setDatabaseTableName);
        describeBean.setStyle(DESCRIBE_STYLE);
        return describeBean;
    }

    /**
     * 查找数据库转换对象字段描述
     * 并将其信息存放到字段描述中
     *
     * @return 描述中的字段名是当前字段的注解TableField的信息
     * <p>
     * 如果没有以上注解, 则不存在相应的信息
     */
    @Override
    public DbtoFieldDescribeBean findDbtoFieldDescribe(Field field) {
        final DbtoFieldDescribeBean fieldDescribeBean = new DbtoFieldDescribeBean();

        // Only TableField.value is read; with no annotation, the field name stays unset and the
        // bean holds just the style.
        AnnotationUtil.findFieldAnnotation(field, TableField.class)
                .map(TableField::value).ifPresent(fieldDescribeBean::setDatabaseFieldName);
        fieldDescribeBean.setStyle(DESCRIBE_STYLE);
        return fieldDescribeBean;
    }

    /**
     * 创建查询器实例
     */
    @Override
    public BaomidouDbtoDescribeFinder createFinderInstance() {
        // Returns a new unbound instance; createFinderInstance(Class) then sets its target class.
        return new BaomidouDbtoDescribeFinder();
    }
}
