/*
 * Represents one pushed notification envelope, which Gson fills through formJson, with each
 * annotated field accepting either its camelCase name or the snake-case wire key. Three operations
 * then read the fields independently, so they can run in any order after parsing. matchSign
 * recomputes an MD5 digest over appPluginId, messageBody and a caller-supplied secret and compares
 * it with messageSign. parseTradeOrder URL-decodes messageBody and parses it into a
 * WmallTradeMessage, and showMessageType resolves eventType to a MessageType. Each parse builds a
 * fresh Gson from getGson.
 */
package com.braletor.framework.third.youzan.wmall;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.braletor.framework.util.asserts.AssertUtil;
import com.braletor.framework.util.string.GsonUtil;
import com.braletor.framework.util.string.StringUtil;

import java.util.Optional;

import org.apache.commons.codec.digest.DigestUtils;

public class WmallMessage {
    /**
     * Gson accepts either the value or the alternate name on input, so both "msg_id" and
     * "messageId" fill this field; output uses "messageId".
     */
    @SerializedName(value = "messageId",alternate = "msg_id")
    private String messageId;
    @SerializedName(value = "appPluginId",alternate = "client_id")
    private String appPluginId;
    @SerializedName(value = "beanRecordId",alternate = "id")
    private String beanRecordId;
    @SerializedName(value = "storeKey",alternate = "kdt_id")
    private Integer storeKey;
    @SerializedName(value = "storeName",alternate = "kdt_name")
    private String storeName;
    @SerializedName(value = "messageMode",alternate = "mode")
    private Integer messageMode;
    /**
     * 消息内容，URL编码后的JSON
     */
    @SerializedName(value = "messageBody", alternate = "msg")
    private String messageBody;
    @SerializedName(value = "messageSign", alternate = "sign")
    private String messageSign;
    // 消息返回状态
    @SerializedName(value = "beanRecordStatus",alternate = "status")
    private String beanRecordStatus;
    @SerializedName(value = "testFlag", alternate = "test")
    private Boolean testFlag;
    @SerializedName(value = "messagePushIndex", alternate = "sendCount")
    private Integer messagePushIndex;
    @SerializedName(value = "eventType", alternate = "type")
    private String eventType;

    /**
     * Has no annotation, so Gson fills it only from a key named "order"; parseTradeOrder returns a
     * new object and does not store it here.
     */
    private WmallTradeMessage order;

    public String getBeanRecordId() {
        return beanRecordId;
    }

    public void setBeanRecordId(String beanRecordId) {
        this.beanRecordId = beanRecordId;
    }

    public Integer getStoreKey() {
        return storeKey;
    }

    public void setStoreKey(Integer storeKey) {
        this.storeKey = storeKey;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Integer getMessageMode() {
        return messageMode;
    }

    public void setMessageMode(Integer messageMode) {
        this.messageMode = messageMode;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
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

    public Integer getMessagePushIndex() {
        return messagePushIndex;
    }

    public void setMessagePushIndex(Integer messagePushIndex) {
        this.messagePushIndex = messagePushIndex;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public WmallTradeMessage getOrder() {
        return order;
    }

    public void setOrder(WmallTradeMessage order) {
        this.order = order;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAppPluginId() {
        return appPluginId;
    }

    public void setAppPluginId(String appPluginId) {
        this.appPluginId = appPluginId;
    }

    /**
     * 计算消息签名
     */
    public String signMessage(String secret) {
        // Both fields must be non-null, because string concatenation would otherwise put the text
        // "null" into the digest input and yield a wrong signature.
        AssertUtil.assertMethodRequire(secret,"secret");
        AssertUtil.assertDataComplete(appPluginId != null,"appPluginId为空不能计算签名");
        AssertUtil.assertDataComplete(messageBody != null,"messageBody为空不能计算签名");
        // The order is fixed: plugin id, then the body still URL-encoded, then the secret.
        // Decoding the body first or reordering changes the hash; for example, id "a", body "b"
        // and secret "c" hash the string "abc".
        final String data = appPluginId + messageBody + secret;
        // md5Hex returns 32 lowercase hexadecimal characters.
        final String hex = DigestUtils.md5Hex(data);
        return hex;
    }

    /**
     * 验签是否一致
     */
    public boolean matchSign(String secret){
        // The computed digest is the receiver, so a null messageSign gives false instead of an
        // exception. The comparison is case-sensitive, so an uppercase signature would not match.
        // It still throws if signMessage's preconditions fail.
        return signMessage(secret).equals(messageSign);
    }

    /**
     * 解析交易订单
     */
    public Optional<WmallTradeMessage> parseTradeOrder(){
        // Decoding must come before parsing, because messageBody holds URL-encoded JSON.
        String json = StringUtil.urlDecode(messageBody);
        // Fills WmallTradeMessage through its alternate names such as "full_order_info"; Gson
        // returns null for empty input, which becomes Optional.empty().
        WmallTradeMessage trade = getGson().fromJson(json,WmallTradeMessage.class);
        return Optional.ofNullable(trade);
    }

    /**
     * 消息类型
     */
    public Optional<MessageType> showMessageType(){
        // A missing or unrecognized eventType yields an empty Optional.
        return MessageType.fromYouzanKey(eventType);
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException instead of returning null.
     */
    public static WmallMessage formJson(String messageContent) {
        WmallMessage message = getGson().fromJson(messageContent, WmallMessage.class);
        return message;
    }

    /**
     * Builds a new instance on each call from the project's base builder, so formJson and
     * parseTradeOrder share the same settings.
     */
    public static Gson getGson(){
        return GsonUtil.createBaseBuilder().create();
    }

}
