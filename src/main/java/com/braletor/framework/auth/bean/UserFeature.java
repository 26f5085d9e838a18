/*
 * Holds what is known about a user: the user key and its type, the site id, an expiry in
 * milliseconds, a token time, an auto-relet flag and a map of meta values. The static factories
 * return Consumer<UserFeature> steps that callers apply to an instance to set the expiry, forbid
 * writing or auto-relet, or check the site id. The meta map is created on the first setMeta call,
 * so meta reads return null until then.
 */
package com.braletor.framework.auth.bean;

import com.braletor.framework.auth.flag.Meta;
import com.braletor.framework.core.exception.BusyException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.asserts.AssertUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class UserFeature {

    private String keyType = "userid";
    private String userKey;
    private String siteId;

    private long expire;

    private String other;
    private long tokenTime;

    /**
     * True by default; the forbidAutoRelet step sets it to false.
     */
    private boolean autoRelet = true;

    /**
     * Stays null until setMeta(key, values) first runs; a LinkedHashMap keeps keys in insertion
     * order.
     */
    private Map<String, String[]> meta;

    public UserFeature(String userKey, String siteId) {
        this.userKey = userKey;
        this.siteId = siteId;
    }

    public UserFeature() {
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    /**
     * A null userKey is checked first by assertNotFatal with Status.Busy.bug. A non-numeric key
     * such as "abc" is rethrown as a BusyException instead of a NumberFormatException.
     */
    public int showIntUserKey() {
        AssertUtil.assertNotFatal(this.userKey != null, Status.Busy.bug, "UserFeature格式有点问题 userKey为空时不能使用这个方法");
        try {
            return Integer.parseInt(this.userKey);
        } catch (NumberFormatException e) {
            throw new BusyException("token中userKey:[%s]应该是整形的数字", this.userKey);
        }
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public long getExpire() {
        return expire;
    }

    public UserFeature setExpire(long expire) {
        this.expire = expire;
        return this;
    }

    public long getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    public Map<String, String[]> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, String[]> meta) {
        this.meta = meta;
    }

    public boolean isAutoRelet() {
        return autoRelet;
    }

    public UserFeature setAutoRelet(boolean autoRelet) {
        this.autoRelet = autoRelet;
        return this;
    }

    /**
     * Returns null both when no meta map exists yet and when the key is absent.
     */
    public String[] getMeta(String key) {
        AssertUtil.assertMethodRequire(key, "key");
        if (this.meta != null) {
            return this.meta.get(key);
        }
        return null;
    }

    /**
     * Stores the actions under Meta.oppose and replaces any oppose list stored earlier.
     */
    public UserFeature oppose(String... actions) {
        return setMeta(Meta.oppose, actions);
    }

    /**
     * put overwrites any earlier values for the same key, so repeated calls keep only the last
     * values.
     */
    public UserFeature setMeta(String key, String... values) {
        AssertUtil.assertMethodRequire(key, "key");
        if (this.meta == null) {
            this.meta = new LinkedHashMap<>();
        }
        this.meta.put(key, values);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * Converts seconds to milliseconds, so 30 gives 30000. The 1000L multiplies in long, so large
     * second counts do not overflow int.
     */
    public static Consumer<UserFeature> expireSeconds(int seconds) {
        return uf -> uf.setExpire(seconds * 1000L);
    }

    /**
     * siteId is checked when the step is created. The step compares it with the instance's siteId
     * using equals, so a null uf.siteId never matches.
     */
    public static Consumer<UserFeature> validateSiteKey(String siteId) {
        AssertUtil.assertMethodRequire(siteId, "siteId");
        return uf -> AssertUtil.assertPermission(siteId.equals(uf.siteId), Status.Permission.tokenSiteIdNotMatch,
                "当前商家id是:[%s]需要的商家id是:[%s]", uf.siteId, siteId);
    }

    /**
     * Same as calling oppose("write"), so it replaces any oppose list already set.
     */
    public static Consumer<UserFeature> forbidWrite() {
        return uf -> uf.setMeta(Meta.oppose, "write");
    }

    public static Consumer<UserFeature> forbidAutoRelet() {
        return uf -> {
            uf.setAutoRelet(false);
        };
    }

    /**
     * Leaves the instance unchanged.
     */
    public static Consumer<UserFeature> undo() {
        return uf -> {

        };
    }

    /**
     * Returns true for every instance.
     */
    public boolean verificationFormat() {
        return true;
    }

}
