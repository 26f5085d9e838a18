/*
 * Contract that turns one parsed push notice into its passive reply, which WeixinAskMsg then
 * renders for the response.
 */
package com.braletor.framework.third.weixin.notice.server.handler;

import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinAskMsg;
import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinNotice;

/**
 * 处理一个微信推送,得到被动回复
 */
public interface WeixinServerNoticeHandler {

	WeixinAskMsg handle(WeixinNotice weixinNotice);
}
