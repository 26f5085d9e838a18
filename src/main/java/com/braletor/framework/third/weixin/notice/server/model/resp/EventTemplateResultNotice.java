package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 模板消息发送结束的事件
 */
@XStreamAlias("xml")
public class EventTemplateResultNotice extends WeixinNotice {
}
