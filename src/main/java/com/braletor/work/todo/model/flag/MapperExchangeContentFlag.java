/*
 * Lets a bean expose an optional exchange content key as an OptionalString.
 */
package com.braletor.work.todo.model.flag;

import com.braletor.framework.util.generic.define.OptionalString;

public interface MapperExchangeContentFlag {

    /**
     * 是否有变更记录
     */
    OptionalString showExchangeContentKey();

}
