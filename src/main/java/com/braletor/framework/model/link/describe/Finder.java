/*
 * A finder that ignores its bound class and any field. It reports the style "error", returns a
 * table description holding only the style "style1", and gives no field description.
 */
package com.braletor.framework.model.link.describe;

import com.braletor.framework.model.link.bean.DbtoDescribeBean;
import com.braletor.framework.model.link.bean.DbtoFieldDescribeBean;

import java.lang.reflect.Field;

public class Finder extends AbstractDbtoDescribeFinder {

    /**
     * 展示描述风格
     */
    @Override
    public String showDescribeStyle() {
        return "error";
    }

    /**
     * 查找数据库转换对象描述
     * 只设置描述风格
     */
    @Override
    public DbtoDescribeBean findDbtoDescribe() {
        final DbtoDescribeBean dbtoDescribeBean = new DbtoDescribeBean();
        // No table name is set, so the bean carries nothing but this style.
        dbtoDescribeBean.setStyle("style1");
        return dbtoDescribeBean;
    }

    /**
     * 查找数据库转换对象字段描述
     * 不提供字段描述
     */
    @Override
    public DbtoFieldDescribeBean findDbtoFieldDescribe(Field field) {
        // Returns null instead of a bean, so callers must handle a missing field description from
        // this finder.
        return null;
    }

    /**
     * 创建查询器实例
     */
    @Override
    public Finder createFinderInstance() {
        return new Finder();
    }
}
