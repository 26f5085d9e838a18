/*
 * Computes WeChat Pay MD5 signatures. sign() gathers the message's XStreamAlias fields by
 * reflection and hands them to md5Sign, which MappPrePayResponse also calls for its front-end
 * parameters.
 */
package com.braletor.framework.third.weixin.pay.client;

import com.braletor.framework.core.exception.ServerException;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 用 MD5 签名的报文: 非空参数按参数名的 ASCII 序排成 k1=v1&amp;k2=v2, 接上 &amp;key=商户密钥, md5 后转大写
 */
public interface MessageMd5Signable {

    void setSign(String sign);

    /**
     * 用报文中(带 xml 名的)非空字段签名, sign 自身不参与
     */
    default void sign(String key) {
        Map<String, Object> params = new TreeMap<>();
        // Walks up to Object so that fields declared in ConnMessage and ConnMessageRequest, such
        // as appid and nonce_str, are signed along with the subclass's own fields.
        for (Class<?> type = getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                XStreamAlias alias = field.getAnnotation(XStreamAlias.class);
                if (alias == null || "sign".equals(alias.value())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    params.put(alias.value(), field.get(this));
                } catch (IllegalAccessException e) {
                    throw new ServerException(e, "读取报文字段%s时出错", field.getName());
                }
            }
        }
        setSign(md5Sign(params, key));
    }

    static String md5Sign(Map<String, ?> params, String key) {
        // For example, {b=2, a=1, c=""} with key K gives "a=1&b=2&key=K" before hashing. Null and
        // empty values are skipped.
        String text = new TreeMap<>(params).entrySet().stream()
                .filter(entry -> entry.getValue() != null && !entry.getValue().toString().isEmpty())
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining("&"));
        return DigestUtils.md5Hex(text + "&key=" + key).toUpperCase();
    }
}
