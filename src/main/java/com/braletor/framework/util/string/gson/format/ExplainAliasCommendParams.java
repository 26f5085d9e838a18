/*
 * Binds an alias to its explain string, parsing that string once at creation into command records
 * and matching descriptions. createFromAliasExplainMapper turns each map entry into one such
 * object, and createFromAliasExplain does the parsing through CommendParams.resolverExplain. The
 * setters replace fields without reparsing, so commands and commandDescribes match explain only
 * when the object is built by the factory.
 */
package com.braletor.framework.util.string.gson.format;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 关联别名 与 编译解释关系的bean对象
 */
public class ExplainAliasCommendParams {

    /**
     * 别名
     */
    private String alias;

    /**
     * 编译解释
     */
    private String explain;

    /**
     * 命令行列表 每条编译行包含命令的指令名称，与指令参数
     */
    private List<CommendParams> commands;

    /**
     * 与命令相关的描述列表
     */
    private List<CommendParamsDescribe> commandDescribes;

    public static List<ExplainAliasCommendParams> createFromAliasExplainMapper(Map<String, String> aliasExplainMapper) {
        List<ExplainAliasCommendParams> list = new ArrayList<>();
        // The list follows the map's iteration order: a LinkedHashMap keeps insertion order, while
        // a HashMap gives no fixed order.
        aliasExplainMapper.forEach((alias, explain) -> list.add(ExplainAliasCommendParams.createFromAliasExplain(alias, explain)));
        return list;
    }

    public static ExplainAliasCommendParams createFromAliasExplain(String alias, String explain) {
        ExplainAliasCommendParams instance = new ExplainAliasCommendParams();
        instance.alias = alias;
        instance.explain = explain;
        instance.commands = CommendParams.resolverExplain(explain);
        // The descriptions are mapped from the same list, so the description at index i wraps the
        // command at index i.
        instance.commandDescribes = instance.commands.stream().map(CommendParamsDescribe::createFromCommend).collect(Collectors.toList());
        return instance;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public List<CommendParams> getCommands() {
        return commands;
    }

    public void setCommands(List<CommendParams> commands) {
        this.commands = commands;
    }

    public List<CommendParamsDescribe> getCommandDescribes() {
        return commandDescribes;
    }

    public void setCommandDescribes(List<CommendParamsDescribe> commandDescribes) {
        this.commandDescribes = commandDescribes;
    }
}
