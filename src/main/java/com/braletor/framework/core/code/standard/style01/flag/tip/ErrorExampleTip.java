package com.braletor.framework.core.code.standard.style01.flag.tip;

/**
 * 该标记用于：错误示例
 */
public @interface ErrorExampleTip {
}
