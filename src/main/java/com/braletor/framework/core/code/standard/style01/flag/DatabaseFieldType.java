package com.braletor.framework.core.code.standard.style01.flag;

/**
 * <pre>
 *      dbFieldType
 *      数据库字段类型
 * </pre>
 */
public enum DatabaseFieldType {
    /**
     * Its only constant matches the redundancy-by-foreign-key field marker.
     */
    redundancyByForeignKey,
}
