/*
 * Gives a default instance name equal to the implementing class's simple name.
 */
package com.braletor.framework.util.asserts.flag;

/**
 * 以实现类的简单类名作为数据库实例名称
 */
public interface SameNameDatabaseInstanceMapper extends DatabaseInstanceMapper {

    @Override
    default String showDatabaseInstanceName() {
        return this.getClass().getSimpleName();
    }
}
