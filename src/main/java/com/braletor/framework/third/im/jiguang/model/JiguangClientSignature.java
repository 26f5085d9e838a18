/*
 * Builds a client signature from an app key and secret: create takes the current epoch
 * milliseconds and a random UUID, hashes them together with the key and secret, and returns a
 * plain holder of appkey, random, timestamp and signature. The secret goes only into the hash and
 * is not kept on the result.
 */
package com.braletor.framework.third.im.jiguang.model;

import com.braletor.framework.util.asserts.AssertUtil;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class JiguangClientSignature {
    private String appkey;
    private String random;
    private String timestamp;
    private String signature;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public JiguangClientSignature() {
    }

    public JiguangClientSignature(String appkey, String random, String timestamp, String signature) {
        this.appkey = appkey;
        this.random = random;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    public static JiguangClientSignature create(String appkey, String secret) {
        AssertUtil.assertMethodRequire(appkey, "appkey");
        AssertUtil.assertMethodRequire(secret, "secret");
        // Current time in milliseconds as a decimal string, the same text String.valueOf would
        // give.
        String timestamp = new StringBuilder(System.currentTimeMillis() + "").toString();
        String random = UUID.randomUUID().toString();

        // Names and order are fixed: with appkey A, timestamp T, random R and secret S the input
        // is appkey=A&timestamp=T&random_str=R&key=S, and md5Hex turns it into 32 lowercase hex
        // characters.
        String preSign = String.format("appkey=%s&timestamp=%s&random_str=%s&key=%s", appkey, timestamp, random, secret);
        String signature = DigestUtils.md5Hex(preSign);
        return new JiguangClientSignature(appkey, random, timestamp, signature);
    }

    @Override
    public String toString() {
        // Reflection prints all four fields, the signature included.
        return ToStringBuilder.reflectionToString(this);
    }
}
