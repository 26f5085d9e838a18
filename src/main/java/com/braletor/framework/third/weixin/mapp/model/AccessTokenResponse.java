package com.braletor.framework.third.weixin.mapp.model;

/**
 * 小程序全局 access_token 的响应, 与服务号的相同
 */
public class AccessTokenResponse extends com.braletor.framework.third.weixin.server.comm.AccessTokenResponse {
}
