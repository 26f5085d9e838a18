/*
 * Maps Simple XML response fields onto StatusAbleResponse. The transport level comes from
 * return_code and return_msg, the business level from result_code, err_code and err_code_des, and
 * bizType reuses messageType.
 */
package com.braletor.framework.third.weixin.pay.client;

import org.simpleframework.xml.Element;

/**
 * 消息响应父类
 *
 */
public abstract class ConnMessageResponse extends ConnMessage implements StatusAbleResponse {

    @Element(name = "return_code", required = false)
    private String returnCode;

    @Element(name = "return_msg", required = false)
    private String returnMsg;

    @Element(name = "result_code", required = false)
    private String resultCode;

    @Element(name = "err_code", required = false)
    private String errCode;

    @Element(name = "err_code_des", required = false)
    private String errCodeDes;

    @Override
    public String bizType() {
        return messageType();
    }

    @Override
    public String connCode() {
        return returnCode;
    }

    @Override
    public String connDesc() {
        return returnMsg;
    }

    @Override
    public boolean success() {
        // Only the business result counts here: a missing result_code gives false, and return_code
        // is not looked at.
        return "SUCCESS".equals(resultCode);
    }

    @Override
    public String bizCode() {
        return errCode;
    }

    @Override
    public String bizDesc() {
        return errCodeDes;
    }
}
