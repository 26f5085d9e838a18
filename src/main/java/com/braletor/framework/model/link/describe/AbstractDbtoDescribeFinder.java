/*
 * Binds a describe finder to one target class. createFinderInstance(Class) asks the subclass for a
 * fresh instance through the no-argument factory, sets its dbtoClass, and showTargetDbtoClass
 * later returns that class.
 */
package com.braletor.framework.model.link.describe;

import com.braletor.framework.model.link.DbtoDescribeFinder;

/**
 * 数据库转换对象描述查询器, 负责返回数据库转换对象的描述说明
 * 查询当前类在具体orm中的对应描述
 */
public abstract class AbstractDbtoDescribeFinder implements DbtoDescribeFinder<AbstractDbtoDescribeFinder> {

    /**
     * 当前目标类
     */
    protected Class<?> dbtoClass;

    /**
     * 为特定类型创建一个查询器
     * 当前查询限制于特定类使用
     * @param clazz 类型
     * @return 当前查询器
     */
    @Override
    public AbstractDbtoDescribeFinder createFinderInstance(Class<?> clazz) {
        // A new instance is made rather than setting the field on this one, so the finder this is
        // called on keeps its own target; subclasses read dbtoClass in their find methods and
        // depend on this binding.
        AbstractDbtoDescribeFinder finder = createFinderInstance();
        finder.dbtoClass = clazz;
        return finder;
    }

    /**
     * 展示目标类型
     */
    @Override
    public Class<?> showTargetDbtoClass() {
        // An instance made only through the no-argument factory returns null here, because only
        // the one-argument overload sets the field.
        return dbtoClass;
    }

    /**
     * 创建查询器实例
     */
    public abstract AbstractDbtoDescribeFinder createFinderInstance();
}
