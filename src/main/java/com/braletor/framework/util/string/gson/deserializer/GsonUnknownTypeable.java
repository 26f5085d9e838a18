package com.braletor.framework.util.string.gson.deserializer;

import com.google.gson.JsonElement;

/**
 * The self-referencing bound makes fromJsonElement return the implementing type itself.
 */
public interface GsonUnknownTypeable<T extends GsonUnknownTypeable<T>> {

    /**
     * 将其转化为自己实例
     * @param me
     * @param jsonElement
     * @return
     */
    T fromJsonElement(Class<T> me, JsonElement jsonElement);
}
