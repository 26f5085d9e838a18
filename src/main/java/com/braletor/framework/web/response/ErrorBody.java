package com.braletor.framework.web.response;

import com.braletor.framework.core.exception.standard.CustomException;
import com.braletor.framework.web.BodyKeyConst;
import com.braletor.framework.web.bean.MapResult;

import java.util.Map;

/**
 * 错误响应体: 状态码, 给用户看的提示, 给开发者看的提示, 以及异常携带的details。
 * 输出为 MapResult.buildFail(msg) 再加上 code, devMsg 与 details(有值时)。
 */
public class ErrorBody {

    private final int code;
    private final String msg;
    private final String devMsg;
    private Map<String, Object> details;

    public ErrorBody(int code, String msg, String devMsg) {
        this.code = code;
        this.msg = msg;
        this.devMsg = devMsg;
    }

    /**
     * The throwable has already been logged by the caller; it is not shown to the client.
     */
    public ErrorBody(int code, String msg, String devMsg, Throwable throwable) {
        this(code, msg, devMsg);
    }

    /**
     * 附加异常中的details
     */
    public ErrorBody attachDetails(CustomException exception) {
        this.details = exception.getDetails();
        return this;
    }

    public MapResult toMapResult() {
        return MapResult.buildFail(msg).map("code", code).map(BodyKeyConst.devMsg.val(), devMsg)
                .mapIfVal("details", details);
    }
}
