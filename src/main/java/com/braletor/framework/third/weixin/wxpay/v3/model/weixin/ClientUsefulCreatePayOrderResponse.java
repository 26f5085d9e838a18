/*
 * Contract for create-order responses that can turn themselves into the JSON a client uses to
 * start payment. The static Gson helpers give writers and readers of that JSON the same default
 * settings.
 */
package com.braletor.framework.third.weixin.wxpay.v3.model.weixin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public interface ClientUsefulCreatePayOrderResponse {

    public String createClientPayRequestJson();

    /**
     * With default Gson settings, JSON numbers come back as Double and nested objects as maps.
     */
    public static Map<String,Object> createBeanFromJson(String json) {
        TypeToken<Map<String,Object>> typeToken = new TypeToken<Map<String, Object>>() {};
        return createGsonUtil().fromJson(json, (Type) typeToken.getType());
    }
    public static Gson createGsonUtil() {
        return new Gson();
    }
}
