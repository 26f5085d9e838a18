/*
 * Converts a weixin server reply's integer code into an assertion failure: implementers supply the
 * code and message, and handle resolves the code to a status through a code-to-status map.
 */
package com.braletor.framework.third.weixin.server.comm;

import com.braletor.framework.core.status.Status;
import com.braletor.framework.core.status.StatusCode;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public interface ErrorHandlerResponse {
    static Map<Integer, StatusCode> initErrorMap() {
        Map<Integer, StatusCode> errorMap = new LinkedHashMap<>();
        errorMap.put(40102, Status.Busy.dataUnConfigSite);
        return errorMap;
    }

    /**
     * Interface fields are implicitly static and final, so all implementers share this one map,
     * built once when the interface initialises.
     */
    Map<Integer, StatusCode> errorMap = initErrorMap();

    abstract int getCode();


    // A non-zero code fails with its mapped status, or the generic weixin status if it has no mapping.
    default void handle(Map<Integer, StatusCode> errorMap) {
        StatusCode statusCode = errorMap.get(getCode());
        statusCode = statusCode == null ? Status.Third.weixin : statusCode;
        // For code 40102 the failure uses dataUnConfigSite, with message "error:40102,msg:" plus
        // getMsg().
        AssertUtil.simpleAssertByStatus(getCode() == 0, statusCode, String.format("error:%s,msg:%s", getCode(), getMsg()));
    }

    /**
     * Uses the shared map.
     */
    default void handle() {
        handle(errorMap);
    }

    abstract String getMsg();
}
