/*
 * Contract for turning a column's source value into cell text. A default method unwraps an
 * OptionalObject and gives "" when it is empty, and another helper null-checks a value. A
 * reflective factory lets ExcelColumnDeclare.Support create the supplier class named in the
 * annotation.
 */
package com.braletor.framework.util.export.protocol;

import com.braletor.framework.core.exception.HandleReflectException;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.generic.define.OptionalObject;

/**
 * 单元格内容供应器.供应器的定义是数据元没有固定的类型,你可以根据你的需要从中提取出任何类型的数据值作为对应单元格上的展示文本值;
 */
public interface ExcelCellContentSupplier {
    default String supplier(OptionalObject originOptional){
        return originOptional.out().map(this::supplier).orElse("");
    }

    default <T> T assertNotNull(T target){
        AssertUtil.assertMethodRequire(target,"target");
        return target;
    }

    /**
     * 给定一个原对象,且对象的中的具体值需要是这个协议的实现者自己检查,并且做出判断是否抛出异常
     */
    String supplier(Object origin);



    static ExcelCellContentSupplier createInstance(Class<? extends ExcelCellContentSupplier> supplierClass) {
        try {
            // Class.newInstance needs an accessible no-argument constructor; reflection failures
            // are rethrown as HandleReflectException naming the class.
            return supplierClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new HandleReflectException(e,"根据类:[%s]创建实例出错",supplierClass);
        }
    }
}
