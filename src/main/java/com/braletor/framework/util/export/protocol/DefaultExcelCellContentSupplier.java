/*
 * Default column supplier that returns the origin's toString and rejects a null origin through
 * AssertUtil before converting.
 */
package com.braletor.framework.util.export.protocol;

import com.braletor.framework.util.asserts.AssertUtil;

/**
 *
 * 默认的将直接使用原对象的toString值进行表格的生成
 */
public class DefaultExcelCellContentSupplier implements ExcelCellContentSupplier {

    /**
     * 给定一个原对象,且对象的中的具体值需要是这个协议的实现者自己检查,并且做出判断是否抛出异常
     */
    @Override
    public String supplier(Object origin) {
        AssertUtil.assertMethodRequire(origin,"origin");
        return origin.toString();
    }
}
