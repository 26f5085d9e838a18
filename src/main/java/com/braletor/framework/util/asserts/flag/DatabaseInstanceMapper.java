/*
 * Declares how a database instance exposes a name and an optional key;
 * SameNameDatabaseInstanceMapper supplies a default name.
 */
package com.braletor.framework.util.asserts.flag;

import java.util.Optional;

/**
 * <p>数据库实例的名称与键</p>
 *
 * @see SameNameDatabaseInstanceMapper
 */
public interface DatabaseInstanceMapper {

    String showDatabaseInstanceName();

    /**
     * <p>数据库实例的键,可以不存在</p>
     */
    Optional<Object> showDatabaseInstanceKey();
}
