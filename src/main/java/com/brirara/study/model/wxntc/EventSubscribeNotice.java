/*
 * EventNotice subtype bound by XStream to root xml, adding no fields.
 */
package com.brirara.study.model.wxntc;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("xml")
public class EventSubscribeNotice extends EventNotice {

}
