package com.braletor.framework.util.string.gson.format.bean;

/**
 * Same shape as Merge, but the final new name is given by listAlias instead of alias.
 */
public @interface MergeList {
    /**
     * 目标路径衍生出字段
     * "console_addrs":"result__test_instance"
     */
    String targetPath();

    String targetKey();

    /**
     * @return soursePath 可以查 map、list、可以从 list 中过滤查不过滤条件 ...
     */
    String soursePath();

    /**
     * 从源头元素中取名字为 sourseKey 的元素
     */
    String sourseKey();

    /**
     * 说明：最后一个替换成的新名字
     */
    String listAlias();
}
