/*
 * Pairs one parsed command with a description text. createFromCommend stores the given command and
 * sets the same fixed placeholder text for every command, so the description does not yet depend
 * on the command's content.
 */
package com.braletor.framework.util.string.gson.format;

/**
 * 解释文本中各个对象的描述
 */
public class CommendParamsDescribe {
    // 待解析的语句
    private CommendParams commend;

    // 对语句执行后的解析内容描述
    private String describe;

    public static CommendParamsDescribe createFromCommend(CommendParams commend) {
        CommendParamsDescribe instance = new CommendParamsDescribe();
        instance.commend = commend;
        instance.describe = "TODO 待解析后描述 以后要根据每条命令commend生成一个解析行为的解释，方便大家理解，如果有建议也要积极吸收。";
        return instance;
    }

    public CommendParams getCommend() {
        return commend;
    }

    public void setCommend(CommendParams commend) {
        this.commend = commend;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
