/*
 * Base class for view beans that gives subclasses a reflection-built toString and JSON conversion
 * through Gson. A new default Gson instance is created on each fromJson or toJson call.
 */
package com.braletor.framework.util.sql.view.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.apache.commons.lang3.builder.ToStringBuilder;

public abstract class SqlViewBean {


    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    /**
     * The Type parameter lets callers pass a generic type token, and the result is cast unchecked
     * to T.
     */
    public static <T> T fromJson(String json,Type clazz) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, clazz);
    }

    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }



}
