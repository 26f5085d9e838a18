package com.braletor.framework.third.weixin.mapp.model;

import com.braletor.framework.third.weixin.util.ErrorHandlerResponse;

/**
 * 小程序接口响应的公共部分: errcode/errmsg, 没有 errcode 时为 0 即成功
 */
public abstract class AbstractResponse implements ErrorHandlerResponse {

    private int errcode;

    private String errmsg;

    @Override
    public int getCode() {
        return errcode;
    }

    @Override
    public String getMsg() {
        return errmsg;
    }
}
