/*
 * Common head of every service-account push. XStream fills ToUserName, FromUserName, CreateTime,
 * MsgType and Event, and subclasses add their own elements under the same xml root.
 * XStreamOmitField fields are never read from XML: the factory sets weixinNoticeType after
 * parsing, while openidUser and appid wait for their setters.
 */
package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.braletor.framework.third.weixin.notice.server.model.WeixinNoticeType;
import com.braletor.framework.third.weixin.notice.server.model.WeixinOpenidSureResult;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 微信服务号推送的公共部分,按MsgType/Event读为各个子类
 */
@XStreamAlias("xml")
public class WeixinNotice {

	/**
	 * 接收的服务号(原始id)
	 */
	@XStreamAlias("ToUserName")
	private String servAcc;

	/**
	 * The sender's openid. WeixinAskMsg passes it to its parent when building the reply.
	 */
	@XStreamAlias("FromUserName")
	private String openid;

	@XStreamAlias("CreateTime")
	private Long createTime;

	@XStreamAlias("MsgType")
	private String type;

	@XStreamAlias("Event")
	private String event;

	/**
	 * Null until readXmlNotice assigns it, so cancelSubscribe returns false on an instance parsed
	 * any other way.
	 */
	@XStreamOmitField
	private WeixinNoticeType weixinNoticeType;

	@XStreamOmitField
	private WeixinOpenidSureResult openidUser;

	@XStreamOmitField
	private String appid;

	/**
	 * 取消关注的推送,用户已不可登录
	 */
	public boolean cancelSubscribe() {
		return weixinNoticeType == WeixinNoticeType.eventUnsubscribe;
	}

	public String getServAcc() {
		return servAcc;
	}

	public String getOpenid() {
		return openid;
	}

	public String getType() {
		return type;
	}

	public String getEvent() {
		return event;
	}

	public WeixinNoticeType getWeixinNoticeType() {
		return weixinNoticeType;
	}

	public void setWeixinNoticeType(WeixinNoticeType weixinNoticeType) {
		this.weixinNoticeType = weixinNoticeType;
	}

	public WeixinOpenidSureResult getOpenidUser() {
		return openidUser;
	}

	public void setOpenidUser(WeixinOpenidSureResult openidUser) {
		this.openidUser = openidUser;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
