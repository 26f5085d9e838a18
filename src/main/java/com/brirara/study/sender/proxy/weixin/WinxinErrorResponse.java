/*
 * Typed response for errcode and errmsg that adds nothing to the inherited fields.
 */
package com.brirara.study.sender.proxy.weixin;

import com.braletor.framework.third.weixin.server.comm.SimpleResponse;

/**
 * 微信接口响应中的errcode/errmsg
 */
public class WinxinErrorResponse extends SimpleResponse {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 1L;
}
