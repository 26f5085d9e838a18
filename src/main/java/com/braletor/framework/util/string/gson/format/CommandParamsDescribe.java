/*
 * Holds one CommendParams together with its describe text; instances come from the factory method
 * or are filled in through the setters.
 */
package com.braletor.framework.util.string.gson.format;

public class CommandParamsDescribe {

    private CommendParams command;
    private String describe;

    /**
     * The describe text is always the same fixed placeholder; only the command differs between
     * instances.
     */
    public static CommandParamsDescribe createFromCommand(CommendParams command){
        // Neither the factory nor the setters check for null, so a null command is stored as
        // given.
        CommandParamsDescribe instance=new CommandParamsDescribe();
        instance.command=command;
        instance.describe="TODO 待解析后描述 以后要根据每条命令command生成一个解析行为的解释，方便大家理解，如果有建议也要积极吸收。";
        return instance;
    }

    public CommendParams getCommand() {
        return command;
    }

    public void setCommand(CommendParams command) {
        this.command = command;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
