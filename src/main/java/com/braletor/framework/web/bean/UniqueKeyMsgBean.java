/*
 * Immutable triple that links a database unique key to a message for users and a note for
 * developers. It has no setters, and each value is fixed when it is constructed.
 */
package com.braletor.framework.web.bean;

/**
 * 数据库唯一键与提示信息: key 唯一键名, role 约束规则(给用户看), desc 说明(给开发者看)
 */
public class UniqueKeyMsgBean {

    private final String key;
    private final String role;
    private final String desc;

    public UniqueKeyMsgBean(String key, String role, String desc) {
        this.key = key;
        this.role = role;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getRole() {
        return role;
    }

    public String getDesc() {
        return desc;
    }
}
