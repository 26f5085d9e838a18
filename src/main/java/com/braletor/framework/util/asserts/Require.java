/*
 * Names the checks that JudgeUtil.match can apply, each carrying a short notice text for error
 * messages.
 */
package com.braletor.framework.util.asserts;

/**
 * 条件
 */
public enum Require {
    /** 不能为空串 */
    trimNotEmpty("不能为空"),
    /** 长度必须是 此长度 */
    arrLength("长度必须为:%s"),
    /** 必须相等 */
    equals("必须相等"),
    /** 不能空指针 obj != null*/
    notNull("不能空指针"),

    notEmpty("不能为空"),
    isTrue("必须为true"),
    between("必须介于两者之间"),

    mobileFormat("必须是手机号"),
    openIdFormat("必须openId格式"),
    emailFormat("必须是邮件格式"),
    phone("必须是手机格式"),
    isNumber("必须是数字")
    ;

    Require(String notice){
        this.notice = notice;
    }

    /**
     * Requirement text; the text for arrLength carries a %s placeholder for the expected length.
     */
    private String notice;

    public String getNotice() {
        return notice;
    }
}
