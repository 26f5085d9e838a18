/*
 * Defines a finder that reads descriptions of one class. A static factory first builds a prototype
 * through the no-arg constructor. createFinderInstance then binds a finder to a target class, and
 * the default method maps each declared field of that class to its field description.
 * DbtoBean.fillDescribes runs this sequence for every finder class named on a class annotation.
 */
package com.braletor.framework.model.link;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.exception.HandleReflectException;
import com.braletor.framework.model.link.bean.DbtoDescribeBean;
import com.braletor.framework.model.link.bean.DbtoFieldDescribeBean;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <h2> 实例需要支持无参数构造 </h2>
 */
@CodeStandardVariableDeclareWordDbto
public interface DbtoDescribeFinder<F extends DbtoDescribeFinder<F>> {

    String showDescribeStyle();

    F createFinderInstance(Class<?> targetDbtoClass);

    Class<?> showTargetDbtoClass();

    DbtoDescribeBean findDbtoDescribe();

    DbtoFieldDescribeBean findDbtoFieldDescribe(Field field);

    /**
     * Collectors.toMap throws on a null value, so findDbtoFieldDescribe must return a describe for
     * every declared field, static and synthetic ones included.
     */
    default Map<Field, DbtoFieldDescribeBean> findDbtoFieldDescribes() {
        Map<Field, DbtoFieldDescribeBean> describes = Stream.of(showTargetDbtoClass().getDeclaredFields())
                .collect(Collectors.toMap(Function.identity(), this::findDbtoFieldDescribe));
        return describes;
    }

    static DbtoDescribeFinder<?> createInstance(Class<? extends DbtoDescribeFinder<?>> finderClass) {
        try {
            return finderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new HandleReflectException(e, "根据类:[%s]创建实例出错", finderClass);
        }
    }

}
