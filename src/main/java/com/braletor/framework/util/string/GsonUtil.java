/*
 * Supplies Gson instances that share one base setup: each builder starts from createBaseBuilder,
 * which turns off HTML escaping. The two date variants add a writer and a reader for Date on top
 * of that base. The map helpers take the Gson from the caller, so any of these setups can be used
 * to parse.
 */
package com.braletor.framework.util.string;

import com.braletor.framework.util.date.json.MilliSecondDateSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * 创建框架统一配置的 Gson
 */
public class GsonUtil {

    public static GsonBuilder createBaseBuilder() {
        return new GsonBuilder().disableHtmlEscaping();
    }

    /**
     * 在基础配置上再做调整
     */
    public static GsonBuilder createBaseBuilder(UnaryOperator<GsonBuilder> builderOperator) {
        // The operator may return a different builder from the one it receives; whatever it
        // returns is what the caller gets.
        return builderOperator.apply(createBaseBuilder());
    }

    /**
     * 日期与毫秒时间戳互转
     */
    public static Gson buildMilliSecondDateGson() {
        // Reads the JSON value as a count of milliseconds; a value that can't be read as a long
        // makes getAsLong throw.
        JsonDeserializer<Date> deserializer = (json, typeOfT, context) -> new Date(json.getAsLong());
        // Gson combines the two registrations for Date, one used for writing and one for reading.
        return createBaseBuilder()
                .registerTypeAdapter(Date.class, new MilliSecondDateSerializer())
                .registerTypeAdapter(Date.class, deserializer)
                .create();
    }

    /**
     * 日期与秒时间戳互转
     */
    public static Gson buildSecondDateGson() {
        // Integer division drops the milliseconds, e.g. 1500 ms is written as 1, and reading 1
        // gives back 1000 ms, so sub-second parts are lost on a round trip.
        JsonSerializer<Date> serializer = (src, typeOfSrc, context) -> new JsonPrimitive(src.getTime() / 1000);
        JsonDeserializer<Date> deserializer = (json, typeOfT, context) -> new Date(json.getAsLong() * 1000);
        return createBaseBuilder()
                .registerTypeAdapter(Date.class, serializer)
                .registerTypeAdapter(Date.class, deserializer)
                .create();
    }

    /**
     * The TypeToken carries the generic type, so Gson builds Integer values rather than its
     * default number type; null or empty JSON text gives null.
     */
    public static Map<String, Integer> fromIntegerMap(String json, Gson gson) {
        return gson.fromJson(json, new TypeToken<Map<String, Integer>>() {
        }.getType());
    }

    public static Map<String, String> fromStringMap(String json, Gson gson) {
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
