/*
 * Reads text values out of JSON text in two ways. getJsonMapNamespaceValue follows a chain of keys
 * through nested objects and renders what it reaches through asText. fillStringValue walks the
 * target's class chain and sets each non-static field whose type is String. A field with
 * JsonPathMapping is read by that path through JsonFlagHelper; any other field is read from a
 * top-level key matching its name without regard to case.
 */
package com.braletor.framework.util.string;

import com.braletor.framework.core.exception.ServerException;
import com.braletor.framework.core.status.Status;
import com.braletor.framework.util.string.json.JsonFlagHelper;
import com.braletor.framework.util.string.json.flag.JsonPathMapping;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Optional;

/**
 * 从 json 文本中读取和提取值
 */
public class JsonEditUtil {

    /**
     * 按键名逐层进入 json 对象取值: 字符串和数字给出其文本, 对象和数组给出其 json 文本, 不存在时为 null
     */
    public static String getJsonMapNamespaceValue(String json, String... keys) {
        // With no keys the whole document is rendered; e.g. {"a":{"b":1}} with keys a, b gives
        // "1".
        JsonElement element = JsonParser.parseString(json);
        for (String key : keys) {
            // A missing key or a non-object value along the way ends the walk with null instead of
            // throwing.
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(key);
        }
        return asText(element);
    }

    /**
     * 给 target 的字符串属性填值: 有 {@link JsonPathMapping} 的按其路径取, 否则按属性名(不区分大小写)取 json 顶层的键
     */
    public static void fillStringValue(String json, Object target) {
        // The JSON must be an object at its top level, otherwise getAsJsonObject throws before any
        // field is set.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // Superclass fields are filled too; the loop stops before reaching Object.
        for (Class<?> type = target.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Only fields declared exactly as String are set; every other field, and static
                // String fields, are left as they are.
                if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                    continue;
                }
                JsonPathMapping mapping = field.getAnnotation(JsonPathMapping.class);
                // A field with no match is set to null, so any value it held is overwritten. If
                // several top-level keys differ only in case, the first in the object's order
                // wins. Errors from the path lookup are wrapped in a ServerException that names
                // the field.
                String value = mapping != null
                        ? Optional.ofNullable(JsonFlagHelper.parseFirstMatch(json, (message, e) -> new ServerException(e,
                        Status.Server.programConfigJava, "给属性:[%s]赋值时出错,%s", field.getName(), message), mapping.value()))
                        .map(Object::toString).orElse(null)
                        : root.entrySet().stream().filter(entry -> entry.getKey().equalsIgnoreCase(field.getName()))
                        .map(Map.Entry::getValue).map(JsonEditUtil::asText).findFirst().orElse(null);
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new ServerException(e, Status.Server.programConfigJava, "给属性:[%s]赋值时出错", field.getName());
                }
            }
        }
    }

    private static String asText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Strings come back without quotes, numbers and booleans as their text, and objects and
        // arrays as compact JSON, e.g. {"x":1}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
