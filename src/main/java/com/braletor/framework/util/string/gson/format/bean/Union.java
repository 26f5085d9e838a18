package com.braletor.framework.util.string.gson.format.bean;

public @interface Union {
    /**
     * 目标路径衍生出字段
     * console_addrs":"result__test_instance"
     */
    String targetPath();

    /**
     * retainKeys has no default, so a use that retains nothing must still write an empty array.
     */
    String targetKey();

    /**
     * @return soursePath 可以查 map、list、可以从 list 中过滤查不过滤条件 ...
     */
    String soursePath();

    /**
     * 从源头元素中取名字为 key 的元素
     */
    String sourseKey();

    /**
     * 抽取出返回结果中要取得字段然后进行合并元素时用,合并成最终Map的时候要过滤数组中元素的key
     */
   String[] retainKeys ();

}
