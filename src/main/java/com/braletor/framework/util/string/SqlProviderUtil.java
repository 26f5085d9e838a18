/*
 * Builds parenthesised, comma-separated lists for SQL IN clauses. Number arrays, boxed or
 * primitive, are listed as they are, while strings are wrapped in double quotes after escaping
 * backslashes and quotes. Every overload funnels into sqlIns(Object[], ...).
 */
package com.braletor.framework.util.string;

import org.apache.commons.lang3.StringUtils;

public class SqlProviderUtil {

    /**
     * 对传入的对象生成数组样式,可以用来生成sqlIn查询脚本
     * @param ins 需要被生成in表达式的内容
     * @param prefix 元素包裹前缀
     * @param suffix 元素包裹后缀
     * @param split 包裹后使用什么字符分割
     * @return (prefix{ins[0]}suffix,prefix{ins[1]}suffix)
     */
    public static String sqlIns(Object[] ins,String prefix,String suffix,String split) {

        // Joining with suffix+split+prefix and then wrapping the result once in prefix and suffix
        // puts the wrappers around each element. For example, [1, 2] with quotes gives ("1","2").
        // An empty array gives () for numbers or ("") for strings, and null elements join as empty
        // text.
        String result = StringUtils.join(ins, suffix + split + prefix);

        result = String.format("%s%s%s%s%s", "(", prefix, result, suffix, ")");

        return result;
    }


    public static String sqlIns(Integer[] ins) {
        return sqlIns(ins,"","",",");
    }
    public static String sqlIns(Long[] ins) {
        return sqlIns(ins,"","",",");
    }
    public static String sqlIns(int[] ins) {
        // Primitive values are boxed one by one so they can go through the Object[] join.
        Integer[] inss = new Integer[ins.length];
        for (int i = 0; i < inss.length; i++) {
            inss[i] = ins[i];
        }
        return sqlIns(inss,"","",",");
    }
    public static String sqlIns(long[] ins) {
        Long[] inss = new Long[ins.length];
        for (int i = 0; i < inss.length; i++) {
            inss[i] = ins[i];
        }
        return sqlIns(inss,"","",",");
    }

    public static String sqlIns(String[] ins) {
        //转义反斜杠和双引号,避免元素跳出引号包裹
        String[] escaped = new String[ins.length];
        for (int i = 0; i < escaped.length; i++) {
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again; a"b becomes a\"b. Null elements stay null.
            escaped[i] = ins[i] == null ? null : ins[i].replace("\\", "\\\\").replace("\"", "\\\"");
        }
        return sqlIns(escaped,"\"","\"",",");
    }


}
