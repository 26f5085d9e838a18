package com.brirara.study.model.wxntc;

import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinNotice;

/**
 * 事件推送,即MsgType为event的推送
 */
public class EventNotice extends WeixinNotice {

}
