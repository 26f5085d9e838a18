package com.braletor.framework.third.weixin.mapp.model;

/**
 * 小程序接口响应的公共部分: 与服务号相同的 errcode/errmsg, 没有 errcode 时为 0 即成功
 */
public abstract class AbstractResponse extends com.braletor.framework.third.weixin.server.comm.AbstractResponse {
}
