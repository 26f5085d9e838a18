package com.braletor.framework.util.string.gson.format.bean;

/**
 * Carries no Retention, so reflection cannot read it at runtime.
 */
public @interface Alias {
    /**
     * targetPath 将目标键名规约成 value 格式
     */
    String targetPath();
    String targetKey();
    /**
     * 最后一个替换成的新名字
     */
    String alias();
}
