package com.braletor.framework.util.string.gson.format;

public interface CommandSection {

    /**
     * 1.targetPath 目标生成点，2.targetKey 插入字段名，
     * 3.soursePath 资源生成点，4.sourseKey 资源字段名，
     * 5.alias 源key 在target中对参数进行取别名
     */
     String mergePuser ="merge,users,idolUserId,users,id,puser";

}
