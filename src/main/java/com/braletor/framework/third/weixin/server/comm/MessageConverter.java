package com.braletor.framework.third.weixin.server.comm;

/**
 * 微信消息体body,需要转化为更简洁的,适应自己业务的请求实体
 */
public class MessageConverter {

}
