/*
 * Defines the contract for turning a record class and its fields into description beans, along
 * with shared helpers and the registry of built-in finders. showFrameworkDbtoDescribeFinders
 * builds one unbound instance per style by reflection. Callers can read each instance's dependency
 * status through asDbtoDescribeFinderBean, then call createFinderInstance(Class) to get a finder
 * bound to one class, whose find methods read that class's annotations. The self-referencing type
 * parameter lets createFinderInstance return the concrete finder type.
 */
package com.braletor.framework.model.document.finder;

import com.braletor.framework.core.code.standard.style01.flag.CodeStandardVariableDeclareWordDbto;
import com.braletor.framework.core.exception.HandleReflectException;
import com.braletor.framework.model.document.bean.DbtoClassDescribeBean;
import com.braletor.framework.model.document.bean.DbtoDescribeFinderBean;
import com.braletor.framework.model.document.bean.DbtoFieldDescribeBean;
import com.braletor.framework.model.document.bean.TitleDescribesBean;
import com.braletor.framework.model.document.flag.DbtoClassFlag;
import com.braletor.framework.model.document.flag.DbtoFieldFlag;
import com.braletor.framework.util.annotation.AnnotationUtil;
import com.braletor.framework.util.reflect.ReflectUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@CodeStandardVariableDeclareWordDbto
public interface DbtoDescribeFinder<F extends DbtoDescribeFinder<F>> {

    /**
     * 展示系列的dbto描述查找器
     *
     * @return dbto描述查找器列表
     */
    static List<DbtoDescribeFinder<? extends DbtoDescribeFinder<?>>> showFrameworkDbtoDescribeFinders() {
        // The order here is basic, mybatis-plus, auto-create-table, history1. Each class needs an
        // accessible no-argument constructor; otherwise createInstance throws
        // HandleReflectException and no list is returned.
        return Stream.of(BasicDbtoDescribeFinder.class, BaomidouDbtoDescribeFinder.class,
                AutoCreateTableDbtoDescribeFinder.class, History1DbtoDescribeFinder.class
        ).map(DbtoDescribeFinder::createInstance).collect(Collectors.toList());
    }

    /**
     * 获取存在的缺失依赖导致的原因
     *
     * @return 原因列表
     */
    List<String> showCausesIfLackDependency();

    /**
     * 是否有用
     *
     * @return true-有用;false-无用
     */
    default boolean usefulAboutRequireDependency() {
        return showCausesIfLackDependency().isEmpty();
    }

    /**
     * 创建需要类依赖原因
     *
     * @param requireClassName 用于判断依赖的类的全名
     * @param causeFromName    类名转换成的原因
     * @return 结果
     */
    default Optional<String> createCauseOfRequireClassDependency(String requireClassName, Function<String, String> causeFromName) {
        // Optional.of rejects a null name with NullPointerException. Otherwise the name passes the
        // filter only when ReflectUtil.notExistClassByName returns true, and only then is it
        // mapped to a message: a missing TableName class gives the formatted text containing its
        // full name, while a present class gives an empty Optional.
        return Optional.of(requireClassName).filter(rcn -> ReflectUtil.notExistClassByName(requireClassName)).map(causeFromName);
    }

    /**
     * 转换成查找器描述
     *
     * @return 查找器描述
     */
    default DbtoDescribeFinderBean asDbtoDescribeFinderBean() {
        DbtoDescribeFinderBean bean = new DbtoDescribeFinderBean();
        bean.setName(showDescribeStyle());
        bean.setTitle(showDescribeStyleTitle());
        bean.setDescribes(showDescribeStyleDescribes());
        // The causes are computed once and reused for both the list and the useful flag, so the
        // two cannot disagree; the flag matches what usefulAboutRequireDependency would return.
        List<String> causesIfLackDependency = showCausesIfLackDependency();
        bean.setNotUsefulByDependencyCauses(causesIfLackDependency);
        bean.setUseful(causesIfLackDependency.isEmpty());
        return bean;
    }

    /**
     * 展示可解释的dbto样式
     *
     * @return 样式
     */
    String showDescribeStyle();

    /**
     * 展示可解释的dbto样式标题
     *
     * @return 样式标题
     */
    String showDescribeStyleTitle();

    /**
     * 展示可解释的dbto样式说明
     *
     * @return 样式说明
     */
    List<String> showDescribeStyleDescribes();

    /**
     * 根据模板类创建一个新对象
     *
     * @param dbtoClass 模板类
     * @return 最终的对象
     */
    F createFinderInstance(Class<?> dbtoClass);

    /**
     * 展示目标dbto类
     *
     * @return 类
     */
    Class<?> showTargetDbtoClass();

    /**
     * 从记录对象中获取目标的类描述
     *
     * @return 描述对象
     */
    DbtoClassDescribeBean findDbtoClassDescribe();

    /**
     * 从记录对象中获取目标的属性描述
     *
     * @param field 属性
     * @return 描述对象
     */
    DbtoFieldDescribeBean findDbtoFieldDescribe(Field field);

    /**
     * 从记录对象中获取目标的属性列表
     *
     * @return 属性描述列表
     */
    default Map<Field, DbtoFieldDescribeBean> findDbtoFieldDescribes() {
        // 获取列表
        Class<?> targetDbtoClass = showTargetDbtoClass();
        // There is one entry per field returned by ReflectUtil.getSimplePojoFieldFromClass, each
        // described by the implementing finder. toMap throws if a describer returns null, and the
        // resulting map keeps no field order.
        return ReflectUtil.getSimplePojoFieldFromClass(targetDbtoClass)
                .stream()
                .collect(Collectors.toMap(Function.identity(), this::findDbtoFieldDescribe));
    }

    /**
     * 创建实例
     *
     * @param finderClass 类
     * @return 实例
     */
    static DbtoDescribeFinder<?> createInstance(Class<? extends DbtoDescribeFinder<?>> finderClass) {
        try {
            // Only the two reflective failures listed below are wrapped, and the message names the
            // class that failed.
            return finderClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new HandleReflectException(e, "根据类:[%s]创建实例出错", finderClass);
        }
    }

    /**
     * 查询类上的注解标记信息
     *
     * @param beanClass 类
     * @return 标注信息，可能不存在
     */
    default Optional<TitleDescribesBean> findAnnotationDbtoClass(Class<?> beanClass) {
        // Both flag members, value and describe, are copied into one TitleDescribesBean, which the
        // finders pass to fillFromTitleDescribes; an unflagged class gives an empty Optional.
        return AnnotationUtil.findClassAnnotation(beanClass, DbtoClassFlag.class)
                .map(flag -> TitleDescribesBean.create(flag.value(), flag.describe()));
    }

    /**
     * 查询属性上的注解标记信息
     *
     * @param field 属性
     * @return 标注信息，可能不存在
     */
    default Optional<TitleDescribesBean> findAnnotationDbtoField(Field field) {
        return AnnotationUtil.findFieldAnnotation(field, DbtoFieldFlag.class)
                .map(flag -> TitleDescribesBean.create(flag.value(), flag.describe()));
    }

}
