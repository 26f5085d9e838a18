/*
 * Gson serializer that writes each Date as a single JSON number instead of a formatted string.
 */
package com.braletor.framework.util.date.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 转换为毫秒时间戳
 */
public class MilliSecondDateSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // getTime counts milliseconds since the Unix epoch, so a Date one second after it becomes
        // the number 1000.
        return new JsonPrimitive(src.getTime());
    }
}
