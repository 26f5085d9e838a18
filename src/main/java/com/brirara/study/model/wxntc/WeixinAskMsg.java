/*
 * Message bound by XStream to root element xml, with child elements ToUserName, FromUserName,
 * CreateTime, MsgType and Content. The constructor sets every element except Content, which is set
 * afterwards, either directly or through a format template.
 */
package com.brirara.study.model.wxntc;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("xml")
public class WeixinAskMsg {

    /**
     * Note that ToUserName maps to eventOpenId and FromUserName maps to appId.
     */
    @XStreamAlias("ToUserName")
    private String eventOpenId;

    @XStreamAlias("FromUserName")
    private String appId;

    /**
     * CreateTime is held as an int, not as a Date.
     */
    @XStreamAlias("CreateTime")
    private int createDate;

    @XStreamAlias("MsgType")
    private String type;

    @XStreamAlias("Content")
    private String content;

    public String getEventOpenId() {
        return eventOpenId;
    }

    public void setEventOpenId(String eventOpenId) {
        this.eventOpenId = eventOpenId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getCreateDate() {
        return createDate;
    }

    public void setCreateDate(int createDate) {
        this.createDate = createDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Treats content as a String.format template; for example, ("hi %s", "a") gives "hi a", and a
     * literal percent sign must be written as %%.
     */
    public void setContent(String content, Object... params) {
        setContent(String.format(content, params));
    }

    /**
     * Content stays null until one of the setContent methods is called.
     */
    public WeixinAskMsg(String eventOpenId, String appId, int createDate, String type) {
        this.eventOpenId = eventOpenId;
        this.appId = appId;
        this.createDate = createDate;
        this.type = type;
    }

    @Override
    public String toString() {
        return "WeixinAskMsg [eventOpenId=" + eventOpenId + ", appId=" + appId + ", createDate=" + createDate + ", type=" + type + ", content=" + content
                + "]";
    }


}
