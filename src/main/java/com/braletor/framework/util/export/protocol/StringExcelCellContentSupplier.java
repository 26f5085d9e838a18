/*
 * Lets implementers handle only strings: the default Object method rejects null, then hands
 * toString to the String overload.
 */
package com.braletor.framework.util.export.protocol;

/**
 * 更加地直接使用字符串值来作为原字符
 */
public interface StringExcelCellContentSupplier extends ExcelCellContentSupplier{
    /**
     * 更加直接的默认接口,在默认接口中完成对脏值的提取,在一个扩展接口中实现对字符串类型的现值的处理
     * @param origin 指定对象不应该是空值,如果是空值,直接抛出异常
     */
    @Override
    default String supplier(Object origin) {
        assertNotNull(origin);
        // The argument's static type is String, so this resolves to the abstract supplier(String)
        // rather than recursing into this method.
        return supplier(origin.toString());
    }

    String supplier(String origin);
}
