package com.braletor.framework.third.weixin.notice.server.model.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 扫码推事件且弹出"消息接收中"提示框的事件,ScanCodeInfo为扫码的类型与结果
 */
@XStreamAlias("xml")
public class EventScanCodeNotice extends com.brirara.study.model.wxntc.EventScanNotice {
}
