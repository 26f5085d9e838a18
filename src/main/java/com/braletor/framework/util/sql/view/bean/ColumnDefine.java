package com.braletor.framework.util.sql.view.bean;

/**
 * 表头中一列的定义
 */
public class ColumnDefine extends SqlViewBean {
}
