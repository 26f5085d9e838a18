package com.braletor.framework.model.dao.style5;

/**
 * 支持逻辑删除的数据
 */
public interface LogicDeleteEntity {

    /**
     * 判断是否经过了逻辑删除
     *
     * @return 是否经过了逻辑删除
     */
    boolean ifLogicDelete();

    /**
     * 判断是否没经过逻辑删除
     *
     * @return 是否没经过逻辑删除
     */
    default boolean ifNotLogicDelete() {
        // Always the negation of ifLogicDelete.
        return !ifLogicDelete();
    }
}
