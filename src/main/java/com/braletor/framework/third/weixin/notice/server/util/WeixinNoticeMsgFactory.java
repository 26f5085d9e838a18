/*
 * Turns raw push XML into notice objects. readXmlNotice parses twice: first as plain WeixinNotice
 * to learn MsgType and Event, then as the subclass that noticeClasses maps that type to.
 * showAccount and showOpenid do only the first kind of parse. Each parse builds a fresh XStream,
 * so calls share nothing except the fixed table.
 */
package com.braletor.framework.third.weixin.notice.server.util;

import com.braletor.framework.core.exception.HandleStringXmlException;
import com.braletor.framework.third.weixin.notice.server.model.WeixinNoticeType;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventClickNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventScanCodeNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventScanSubNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventSubscribeNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventTemplateResultNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventUnSubscribeNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventViewNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.EventWeixinAwakeSessionNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.FileNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.LocationNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.TextNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.VoiceNotice;
import com.braletor.framework.third.weixin.notice.server.model.resp.WeixinNotice;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.util.EnumMap;
import java.util.Map;

/**
 * 读取微信服务号推送的xml
 */
public class WeixinNoticeMsgFactory {

	/**
	 * Filled once in the static block and only read afterwards. unknown has no entry, so it falls
	 * back to WeixinNotice.
	 */
	private static final Map<WeixinNoticeType, Class<? extends WeixinNotice>> noticeClasses = new EnumMap<>(WeixinNoticeType.class);

	static {
		noticeClasses.put(WeixinNoticeType.text, TextNotice.class);
		noticeClasses.put(WeixinNoticeType.voice, VoiceNotice.class);
		noticeClasses.put(WeixinNoticeType.location, LocationNotice.class);
		noticeClasses.put(WeixinNoticeType.file, FileNotice.class);
		noticeClasses.put(WeixinNoticeType.eventSubscribe, EventSubscribeNotice.class);
		noticeClasses.put(WeixinNoticeType.eventUnsubscribe, EventUnSubscribeNotice.class);
		noticeClasses.put(WeixinNoticeType.eventScan, EventScanSubNotice.class);
		noticeClasses.put(WeixinNoticeType.eventClick, EventClickNotice.class);
		noticeClasses.put(WeixinNoticeType.eventView, EventViewNotice.class);
		noticeClasses.put(WeixinNoticeType.eventScancodeWaitmsg, EventScanCodeNotice.class);
		noticeClasses.put(WeixinNoticeType.eventTemplateResult, EventTemplateResultNotice.class);
		noticeClasses.put(WeixinNoticeType.eventMappAwake, EventWeixinAwakeSessionNotice.class);
	}

	/**
	 * 接收推送的服务号(ToUserName)
	 */
	public static String showAccount(String xml) {
		return read(xml, WeixinNotice.class).getServAcc();
	}

	/**
	 * 推送的用户(FromUserName)
	 */
	public static String showOpenid(String xml) {
		return read(xml, WeixinNotice.class).getOpenid();
	}

	/**
	 * 按MsgType与Event读为对应的推送,其他的推送读为WeixinNotice
	 */
	public static WeixinNotice readXmlNotice(String xml) {
		WeixinNotice common = read(xml, WeixinNotice.class);
		WeixinNoticeType type = WeixinNoticeType.from(common.getType(), common.getEvent());
		// For example, MsgType event with Event subscribe gives eventSubscribe, so the second
		// parse builds an EventSubscribeNotice. A type with no entry is parsed again as plain
		// WeixinNotice.
		WeixinNotice notice = read(xml, noticeClasses.getOrDefault(type, WeixinNotice.class));
		// Set after parsing because the field is XStreamOmitField and never comes from the XML.
		notice.setWeixinNoticeType(type);
		return notice;
	}

	private static <T extends WeixinNotice> T read(String xml, Class<T> type) {
		XStream xStream = new XStream();
		// Lets XStream's type permissions accept WeixinNotice and all its subclasses.
		xStream.allowTypeHierarchy(WeixinNotice.class);
		xStream.processAnnotations(type);
		// Aliasing the xml root to the requested class lets the same document become a different
		// class on each call.
		xStream.alias("xml", type);
		// Elements the target class lacks, such as subclass fields during the common parse, are
		// skipped instead of raising an error.
		xStream.ignoreUnknownElements();
		try {
			return type.cast(xStream.fromXML(xml));
		} catch (XStreamException | ClassCastException e) {
			throw new HandleStringXmlException(e, "微信推送的xml无法读取:%s", xml);
		}
	}
}
