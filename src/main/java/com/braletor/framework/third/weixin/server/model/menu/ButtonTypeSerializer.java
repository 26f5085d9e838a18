/*
 * Gson serializer that writes a menu button type as the plain string from its weixinKey, instead
 * of the type's default Gson form.
 */
package com.braletor.framework.third.weixin.server.model.menu;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 菜单项保存serializer
 */
public class ButtonTypeSerializer implements JsonSerializer<WeixinServerButtonType> {

    @Override
    public JsonElement serialize(WeixinServerButtonType src, Type typeOfSrc, JsonSerializationContext context) {
        // With no weixinKey, null is returned and no JSON primitive is built.
        if (src.weixinKey() != null) {
            return new JsonPrimitive(src.weixinKey());
        }
        return null;
    }
}
