/*
 * Annotation naming a target path and key, plus source keys that default to an empty array.
 */
package com.braletor.framework.util.string.gson.format.bean;

public @interface Derive {
    /**
     * 目标路径衍生出字段
     * "console_addrs":"result__test_instance"
     */
    String targetPath();
    String targetKey();
    String[] sourceKeys() default {};
}
