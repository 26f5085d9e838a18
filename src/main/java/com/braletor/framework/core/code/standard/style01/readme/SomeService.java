package com.braletor.framework.core.code.standard.style01.readme;

/**
 * Sample of the parameter doc format: each parameter lists type, range, nullability and other
 * notes.
 */
public interface SomeService {
    /**
     * @param id   [type,range,null,other],
     *             type为在后面
     *             range(chinese) :值的有效范围,
     *             null(nullable):是否允许为null
     *             other(chinese):其他说明
     */

    Bean getBeanById(long id);
}
