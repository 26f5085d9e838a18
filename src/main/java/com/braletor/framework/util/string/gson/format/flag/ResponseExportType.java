/*
 * Enum with a single constant, so valueOf accepts only the lowercase name excel.
 */
package com.braletor.framework.util.string.gson.format.flag;

/**
 * 表示期望产出哪种导出类型的结果集
 */
public enum ResponseExportType {
    excel
}
