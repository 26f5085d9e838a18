package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 取消关注事件
 */
@XStreamAlias("xml")
public class EventUnSubscribeNotice extends com.brirara.study.model.wxntc.EventUnSubscribeNotice {
}
