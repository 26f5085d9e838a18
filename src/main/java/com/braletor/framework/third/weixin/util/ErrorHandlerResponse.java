/*
 * Mixin for responses that carry a numeric code and message. handle treats code 0 as success;
 * otherwise it maps the code to a StatusCode through a lookup table, falling back to
 * Status.Third.weixin, and passes the failure to AssertUtil.simpleAssertByStatus. The default
 * table is built once by initErrorMap and held in an interface constant shared by every
 * implementer.
 */
package com.braletor.framework.third.weixin.util;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 可能出错的响应 ,
 * 对错误码的统一处理
 */
public interface ErrorHandlerResponse {

    /**
     * The LinkedHashMap keeps insertion order; several codes map to the same status, such as
     * Status.BadReq.illParam.
     */
    static Map<Integer, StatusCode> initErrorMap() {
        Map<Integer, StatusCode> errorMap = new LinkedHashMap<>();
        errorMap.put(40102, Status.Busy.dataUnConfigSite);
        //消息模板相关
        errorMap.put(47001, Status.Third.wxClientFormatErr);
        errorMap.put(40169, Status.Third.wxLimitHint);
        errorMap.put(40163, Status.BadReq.unsupportWeixinAuthCodeUsed);
        errorMap.put(40029, Status.BadReq.unsupportWeixinAuthCodeInvalid);
        errorMap.put(45026, Status.Third.wxTemplateNumLimit);
        errorMap.put(48011, Status.Third.wxTemplateDisabled);
        errorMap.put(40037, Status.BadReq.illParam);
        errorMap.put(42001, Status.BadReq.expireWeixinAccessToken);
        errorMap.put(40003, Status.BadReq.illParam);
        errorMap.put(43101, Status.BadReq.def); //用户拒绝接收
        errorMap.put(47003, Status.BadReq.illParam);//请检查所传模板数据的内容是否有误，以及是否按照模板填充内容。

        return errorMap;
    }

    /**
     * 默认的错误码映射
     */
    Map<Integer, StatusCode> errorMap = ErrorHandlerResponse.initErrorMap();

    /**
     * 特定的错误列表
     *
     * @param errorMap
     * @param message 附加在第三方错误之后的错误信息
     */
    default void handle(Map<Integer, StatusCode> errorMap, String message, Object... params) {
        // Example: code 40037 uses Status.BadReq.illParam, an unlisted code falls back to
        // Status.Third.weixin, and the message is "error:<code>,msg:<msg>" followed by the
        // caller's message and params.
        StatusCode statusCode = errorMap.get(getCode());
        statusCode = statusCode == null ? Status.Third.weixin : statusCode;
        String thirdError = String.format("error:%s,msg:%s", getCode(), getMsg());
        AssertUtil.simpleAssertByStatus(getCode() == 0, statusCode, thirdError + message, params);
    }

    /**
     * Uses the default table and passes the caller's message on unformatted, together with params.
     */
    default void handle(String errorMessage, Object... params) {
        String.format(errorMessage, new Object[params.length]);
        handle(errorMap, errorMessage, params);
    }

    /**
     * 错误码
     *
     * @return
     */
    int getCode();

    /**
     * 错误信息
     *
     * @return
     */
    String getMsg();
}
