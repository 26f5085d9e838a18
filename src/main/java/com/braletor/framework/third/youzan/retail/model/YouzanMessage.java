/*
 * Models one push message from Youzan, read from JSON with formJson, and unpacks its nested
 * payload on demand. The msg field is treated as URL-encoded text, so parseTradeOrder decodes it
 * and parses it as a MessageContainer to reach the order. showMessageType maps the type string
 * onto a YouzanMessageType. Both parses use a Gson built fresh by getGson.
 */
package com.braletor.framework.third.youzan.retail.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.util.string.StringUtil;

import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class YouzanMessage {

	@SerializedName("app_id")
	private String weixinAppid;

	@SerializedName("id")
	private String beanRecordId;

	/**
	 * 有赞店铺id
	 */
	@SerializedName("kdt_id")
	private Integer youzanAppId;

	@SerializedName("mode")
	private Integer messageMode;

	@SerializedName("msg")
	private String messageBody;

	// 防篡改验证消息
	@SerializedName("sign")
	private String messageSign;

	@SerializedName("status")
	private String beanRecordStatus;

	// 测试消息标记
	@SerializedName("test")
	private Boolean testFlag;

	/**
	 * 第几次推送消息
	 */
	@SerializedName("sendCount")
	private Integer messagePushIndex;

	/**
	 * 消息类型
	 */
	@SerializedName("type")
	private String beanRecordType;

	@SerializedName("version")
	private String version;

	public String getWeixinAppid() {
		return weixinAppid;
	}

	public void setWeixinAppid(String weixinAppid) {
		this.weixinAppid = weixinAppid;
	}

	public String getBeanRecordId() {
		return beanRecordId;
	}

	public void setBeanRecordId(String beanRecordId) {
		this.beanRecordId = beanRecordId;
	}

	public Integer getYouzanAppId() {
		return youzanAppId;
	}

	public void setYouzanAppId(Integer youzanAppId) {
		this.youzanAppId = youzanAppId;
	}

	public Integer getMessageMode() {
		return messageMode;
	}

	public void setMessageMode(Integer messageMode) {
		this.messageMode = messageMode;
	}

	public String getMessageSign() {
		return messageSign;
	}

	public void setMessageSign(String messageSign) {
		this.messageSign = messageSign;
	}

	public String getBeanRecordStatus() {
		return beanRecordStatus;
	}

	public void setBeanRecordStatus(String beanRecordStatus) {
		this.beanRecordStatus = beanRecordStatus;
	}

	public Boolean getTestFlag() {
		return testFlag;
	}

	public void setTestFlag(Boolean testFlag) {
		this.testFlag = testFlag;
	}

	public String getBeanRecordType() {
		return beanRecordType;
	}

	public void setBeanRecordType(String beanRecordType) {
		this.beanRecordType = beanRecordType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getMessagePushIndex() {
		return messagePushIndex;
	}

	public void setMessagePushIndex(Integer messagePushIndex) {
		this.messagePushIndex = messagePushIndex;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public Optional<GoodsesTradeOrderMessage> parseTradeOrder() {
		// The body is URL-decoded before parsing, because the msg text is handled as JSON in
		// encoded form.
		String json = StringUtil.urlDecode(messageBody);
		// Gson returns null for empty input, which ofNullable turns into empty, and a body with no
		// trade key also ends empty through the map. Malformed JSON throws JsonSyntaxException
		// instead.
		MessageContainer trade = getGson().fromJson(json, MessageContainer.class);
		return Optional.ofNullable(trade).map(MessageContainer::getTrade);
	}

	public static YouzanMessage formJson(String messageContent) {
		// Parses the full push with the same Gson setup, and JSON keys reach fields through their
		// SerializedName names, for example kdt_id to youzanAppId.
		return getGson().fromJson(messageContent, YouzanMessage.class);
	}

	public Optional<YouzanMessageType> showMessageType() {
		// A null or unlisted type string yields empty, since fromKey only accepts an exact match.
		return YouzanMessageType.fromKey(beanRecordType);
	}

	public static Gson getGson() {
		// A new Gson is built on every call, so each parse pays that cost, and its settings are
		// whatever the GsonUtil base builder sets.
		return GsonUtil.createBaseBuilder()
				.create();
	}

	@Override
	public String toString() {
		// Reflection prints every field, including the sign and the raw message body.
		return ToStringBuilder.reflectionToString(this);
	}

}
