/*
 * Maps numeric Weixin response codes to named constants and descriptions. The static initializer
 * builds a code-to-constant lookup once from values(), and to() answers from it, returning unMap
 * for any code that has no constant.
 */
package com.brirara.study.model.third;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum WeixinRespStatus {
    busy(-1, "系统繁忙，此时请开发者稍候再试"),
    success(0, "请求成功"),
    badToken(40001, "token失效"),
    limitHint(45047, "请求超过限制"),
    invaildOpenId(40003, "openId无效"),
    invaildAccessCode(40029, "无效的授权code"),
    accessCodeUsed(40163, "授权code被使用过了"),
    /**
     * unMap also goes into the lookup under 100000, so to(100000) and any unknown code both give
     * unMap.
     */
    unMap(100000, "没有映射的");

    private int status;
    private String desc;

    private static Map<Integer, WeixinRespStatus> statusMap;

    static {
        // Static fields initialize after the enum constants, so values() is already complete here.
        statusMap = cacheStatusMap();
    }

    WeixinRespStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * For example, to(40001) gives badToken and to(12345) gives unMap; the result is never null.
     */
    public static WeixinRespStatus to(int status) {
        WeixinRespStatus weixinRespStatus = statusMap.get(status);
        return weixinRespStatus != null ? weixinRespStatus : unMap;
    }

    private static Map<Integer, WeixinRespStatus> cacheStatusMap() {
        List<WeixinRespStatus> statuss = Arrays.asList(WeixinRespStatus.values());
        Map<Integer, WeixinRespStatus> statusMap = new ConcurrentHashMap<>();
        // Each constant is stored by its code; if two constants shared a code, the later one would
        // replace the earlier.
        for (WeixinRespStatus weixinRespStatus : statuss) {
            statusMap.put(weixinRespStatus.status, weixinRespStatus);
        }
        return statusMap;
    }
}
