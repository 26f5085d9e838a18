/*
 * Gson serializer for OssImageWork that writes each work through the context's default
 * serialization.
 */
package com.braletor.framework.util.oss.bean.work;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class OssImageWorkSerializer implements JsonSerializer<OssImageWork> {
    @Override
    public JsonElement serialize(OssImageWork src, Type typeOfSrc, JsonSerializationContext context) {
        // context.serialize(src) works from src's runtime class, so subclass fields are written by
        // Gson's reflective handling rather than this adapter.
        JsonElement element = context.serialize(src);

        return element;
    }
}
