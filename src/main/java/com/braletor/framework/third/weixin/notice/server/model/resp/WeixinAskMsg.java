/*
 * Passive reply built from a notice. toAnswerWeixinResponse returns the literal success when no
 * content is set, and otherwise the XStream XML of this object under the xml root.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 对一个推送的被动回复:发给推送的用户,来自推送的服务号
 */
@XStreamAlias("xml")
public class WeixinAskMsg extends com.brirara.study.model.wxntc.WeixinAskMsg {

	public WeixinAskMsg(WeixinNotice notice, String type) {
		// CreateTime is in whole seconds. For example, 1700000000123 ms becomes 1700000000 after
		// the division and is then cast to int.
		super(notice.getOpenid(), notice.getServAcc(), (int) (System.currentTimeMillis() / 1000), type);
	}

	/**
	 * 不回复内容
	 */
	public void setNoneContent() {
		setContent(null);
	}

	/**
	 * 回复给微信的报文,没有内容时回复success(微信不再重试,也不给用户发消息)
	 */
	public String toAnswerWeixinResponse() {
		if (getContent() == null) {
			return "success";
		}
		XStream xStream = new XStream();
		xStream.processAnnotations(WeixinAskMsg.class);
		return xStream.toXML(this);
	}
}
