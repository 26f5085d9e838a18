/*
 * Parses an explain string into command records, each holding a function name, its arguments and
 * the raw step text. The string is first cut into steps at '|' or '/', then each step is cut at
 * commas: the first piece becomes the name and the remaining pieces become the arguments.
 * resolverExplainWithDescribe runs the same parse and wraps each record in a
 * CommendParamsDescribe. createFromFunctionParams builds a single record directly and rebuilds its
 * line from the name and arguments.
 */
package com.braletor.framework.util.string.gson.format;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 命令参数
 * 如：
 * <p>
 * cmd,users/merge,idolUserId,users,id,puser/del/first
 * people/merge,constellationTags,users,tags,id,user/del
 * modifyFiledType,type,java.lang.Integer/modifyTypeValue,type,$this/formateData,失败
 */
public class CommendParams {
    public final static String commendArgsSplit = ",";                                 // 命令的各个参数之间都是通过','逗号隔开的
    /**
     * Regex alternation of a literal '|' and '/', so "a,b/c|d" yields the steps "a,b", "c" and
     * "d".
     */
    public final static String commendExplainSplitRegex = "\\||/";

    /**
     * 待执行的指令
     */
    private String name;

    /**
     * 待执行的指令参数
     */
    private String[] args;

    /**
     * 编译行 结构大致
     * cmd,array,idolUserId,array,id,$this/del/flatByType,compile/flatByType,$this<br>
     * <p>
     * modifyTypeValue,array,$this,123/formateData,失败<br>
     * <p>
     * modifyFiledType,array,$this,java.lang.Integer/modifyTypeValue,array,$this,123/formateData,失败<br>
     * <p>
     * puser/merge,users,idolUserId,users,id,puser/del/first<br>
     */
    private String line;

    // 各个依赖属性的getter与setter
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getArgs() {
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public CommendParams() {
    }

    public static CommendParams createFromFunctionParams(String functionName, String... functionArgs) {
        // The name and arguments are joined with commas, so ("merge","a","b") gives the line
        // "merge,a,b", while ("del") with no arguments gives "del," with a trailing comma.
        return new CommendParams(functionName, functionArgs, String.format("%s,%s", functionName, String.join(",", functionArgs)));
    }

    public CommendParams(String name, String[] args, String line) {
        this.name = name;
        this.args = args;
        this.line = line;
    }

    // 与编译解释类相关的函数实现在此处

    /**
     * 从解释中获取编译描述列表
     *
     * @param explain 待解析的编译解释串
     */
    public static List<CommendParamsDescribe> resolverExplainWithDescribe(String explain) {
        return resolverExplain(explain).stream().map(CommendParamsDescribe::createFromCommend).collect(Collectors.toList());
    }

    /**
     * 从编译解释类中获取各个编译指令
     *
     * @param explain 编译解释类
     */
    public static List<CommendParams> resolverExplain(String explain) {
        List<CommendParams> commendParamsList = new ArrayList<>();
        // String.split drops trailing empty pieces, so "del/first/" gives two steps, but a leading
        // separator yields an empty first step.
        String[] commendSteps = explain.split(commendExplainSplitRegex);
        for (String commendStep : commendSteps) {
            String[] commends = commendStep.split(commendArgsSplit);
            String function = commends[0];
            // Drops the name, so "merge,users,id" gives the args ["users","id"], and a step with
            // no comma, such as "del", gives an empty array.
            String[] args = ArrayUtils.subarray(commends, 1, commends.length);
            // The step text is kept as the line without its separators, so the original explain
            // cannot be rebuilt exactly from these records.
            commendParamsList.add(new CommendParams(function, args, commendStep));
        }
        return commendParamsList;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

}
